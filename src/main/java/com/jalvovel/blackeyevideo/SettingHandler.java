/*
 * Runs the progress UI for the cache clearing in ActiSetting. Message 1 shows the activity's
 * loading dialog, creating it the first time, and message 2 closes it and shows a toast. The order
 * is 1 first and then 2.
 */
package com.jalvovel.blackeyevideo;

import android.os.Handler;
import android.os.Message;

import com.jalvovel.loading.LoadingDialog;

class SettingHandler extends Handler {
	final ActiSetting activity;

	SettingHandler(ActiSetting setting) {
		this.activity = setting;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// The dialog is created lazily, once, and kept on the activity so that case 2 and
			// other listeners can close the same instance.
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new LoadingDialog(activity);
			}
			activity.loadingDialog.show();
			break;

		case 2:
			// The guard makes it safe to handle a 2 that arrives without an earlier 1.
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			activity.showToast("清理完毕！");
			break;
		default:
			break;
		}
	}
}
