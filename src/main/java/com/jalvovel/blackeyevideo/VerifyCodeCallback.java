package com.jalvovel.blackeyevideo;

import android.view.View;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

/** 验证码请求返回：失败时停止倒计时，按钮可再次点击 */
class VerifyCodeCallback implements Callback<HttpRequest> {
	final ActiLogin activity;
	final View target;

	VerifyCodeCallback(ActiLogin activity, View target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		if (req.getApiResponse().success) {
			activity.showToast(req.getApiResponse().message);
		} else {
			onError(req.getApiResponse().message);
		}
	}

	@Override
	public void onError(String err) {
		activity.verifyCountdown.stop();
		target.setEnabled(true);
		activity.showToast(err);
	}
}
