package com.jalvovel.blackeyevideo;

import android.app.Activity;

import com.jalvovel.android.HttpRequest;

class LaunchLoginCallback extends LaunchRedirectCallback {
	final ActiLaunch launch;

	LaunchLoginCallback(ActiLaunch launch, Activity context) {
		super(context);
		this.launch = launch;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		launch.dismissLoadingDialog();
		super.onSuccess(req);
	}
}
