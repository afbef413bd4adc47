package com.jalvovel.blackeyevideo;

import android.content.Intent;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

/** 激活返回：成功进入主界面，否则提示 */
class ActiveLoginCallback implements Callback<HttpRequest> {
	final BaseActivity activity;

	ActiveLoginCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		if (req.getApiResponse().success) {
			activity.startActivity(new Intent(activity, ActiMain.class));
			activity.finish();
		} else {
			onError(req.getApiResponse().message);
		}
	}

	@Override
	public void onError(String err) {
		activity.showToast(err);
	}
}
