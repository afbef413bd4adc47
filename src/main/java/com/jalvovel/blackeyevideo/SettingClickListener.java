/*
 * Passes a confirm-button click from a settings dialog to ActiSetting.clearCache, which does the
 * actual cache clearing.
 */
package com.jalvovel.blackeyevideo;

import android.content.DialogInterface;

class SettingClickListener implements DialogInterface.OnClickListener {
	final ActiSetting activity;

	SettingClickListener(ActiSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearCache();
	}
}
