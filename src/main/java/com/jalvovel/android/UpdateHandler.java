/*
 * Runs download messages on the handler's looper thread, where views can be touched. Code 1 copies
 * progress into the bar, 2 installs the package, and 3 shows a failure tip in the progress dialog.
 * Other codes are ignored.
 */
package com.jalvovel.android;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler 
{
	final AppUpdater owner;
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				owner.progressBar.setProgress(owner.progress);
				break;
			case 2:
				owner.installApk();
				break;
			case 3:
				owner.tipsView.setText("网络超时，下载失败，请重试！");
				break;
		}
	}

	UpdateHandler(AppUpdater owner)
	{
		super();
		this.owner = owner;
	}
	
	
}
