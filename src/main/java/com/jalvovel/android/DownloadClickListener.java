/*
 * Download button of the update prompt: it dismisses that prompt, then opens the progress dialog,
 * which immediately starts the background download.
 */
package com.jalvovel.android;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener 
{

	final AppUpdater owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.showProgressDialog();
	}

	DownloadClickListener(AppUpdater owner)
	{
		super();
		
		this.owner = owner;
	}

}
