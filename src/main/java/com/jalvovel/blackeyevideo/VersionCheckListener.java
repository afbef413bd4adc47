/*
 * Handles the reply to the version check from the settings screen. It first closes the activity's
 * loading dialog, which must already exist. If code is 1 it sets up AppUpdater with the apk name
 * and the download URL from the response and starts checkUpdate; otherwise it shows a toast.
 */
package com.jalvovel.blackeyevideo;

import com.jalvovel.android.AppUpdater;
import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

class VersionCheckListener implements Callback<HttpRequest> {
	final ActiSetting activity;

	VersionCheckListener(ActiSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpRequest result) {
		activity.loadingDialog.dismiss();
		// Only a code of exactly 1 counts as an available update; any other code is treated as
		// already up to date.
		if (result.getApiResponse().code == 1) {
			// The static fields are set before the AppUpdater is built and checkUpdate runs.
			AppUpdater.apkName = "blackeyevideo.apk";
			AppUpdater.downloadUrl = (String) result.getApiResponse().data;
			new AppUpdater(activity).checkUpdate();
		} else {
			activity.showToast("当前版本为最新版本！");
		}
	}

	@Override
	public void onError(String msg) {
		activity.loadingDialog.dismiss();
		activity.showNoNetworkDialog(msg);
	}
}
