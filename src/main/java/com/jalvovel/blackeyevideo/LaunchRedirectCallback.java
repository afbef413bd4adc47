package com.jalvovel.blackeyevideo;

import android.app.Activity;
import android.content.Intent;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

import de.greenrobot.event.EventBus;

/** 登录信息返回：已登录进入主界面，否则进入登录界面 */
class LaunchRedirectCallback implements Callback<HttpRequest> {
	final Activity context;

	LaunchRedirectCallback(Activity context) {
		this.context = context;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		Class<?> next = req.getApiResponse().success ? ActiMain.class : ActiLogin.class;
		context.startActivity(new Intent(context, next));
		context.finish();
	}

	@Override
	public void onError(String err) {
		EventBus.getDefault().post("fail");
	}
}
