/*
 * Handles the confirm button of a delete dialog: it removes the file at the owning activity's
 * videoPath, then closes that activity with RESULT_FIRST_USER so the caller can tell that a
 * deletion took place.
 */
package com.jalvovel.blackeyevideo;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

class DeleteVideoClickListener implements DialogInterface.OnClickListener {
	final ActiVideo activity;

	DeleteVideoClickListener(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The boolean that File.delete returns is not checked, so the activity closes and reports
		// RESULT_FIRST_USER whether or not the file was removed.
		new File(activity.videoPath).delete();
		activity.setResult(Activity.RESULT_FIRST_USER);
		activity.finish();
	}
}
