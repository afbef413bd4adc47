package com.jalvovel.blackeyevideo;

import com.jalvovel.android.AppUpdater;
import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

/** 主界面启动时的版本检查：有新版本时提示更新，否则不提示 */
class UpdateCheckCallback implements Callback<HttpRequest> {
	final ActiMain activity;

	UpdateCheckCallback(ActiMain activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpRequest result) {
		activity.dismissLoadingDialog();
		if (result.getApiResponse().code == 1) {
			AppUpdater.apkName = "blackeyevideo.apk";
			AppUpdater.downloadUrl = (String) result.getApiResponse().data;
			new AppUpdater(activity).checkUpdate();
		}
	}

	@Override
	public void onError(String msg) {
		activity.dismissLoadingDialog();
	}
}
