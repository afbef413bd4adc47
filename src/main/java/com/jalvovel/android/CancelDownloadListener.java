/*
 * Cancel button of the progress dialog: it closes the dialog and raises the owner's cancelled
 * flag, which ends the download loop.
 */
package com.jalvovel.android;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener 
{

	final AppUpdater owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.cancelled = true;
	}

	CancelDownloadListener(AppUpdater owner)
	{
		super();
		
		this.owner = owner;
	}

}
