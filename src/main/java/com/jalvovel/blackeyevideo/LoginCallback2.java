package com.jalvovel.blackeyevideo;

import android.content.Intent;
import android.view.View;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

/** 登录返回：成功进入主界面，否则提示并恢复按钮 */
class LoginCallback2 implements Callback<HttpRequest> {
	final ActiLogin activity;
	final View target;

	LoginCallback2(ActiLogin activity, View target) {
		this.activity = activity;
		this.target = target;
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
		target.setEnabled(true);
		activity.showToast(err);
	}
}
