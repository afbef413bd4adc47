/*
 * "Later" button of the update prompt: it only dismisses the dialog, and no download state in the
 * owner changes.
 */
package com.jalvovel.android;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener 
{

	final AppUpdater owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	LaterClickListener(AppUpdater owner)
	{
		super();
		
		this.owner = owner;
	}

}
