package com.jalvovel.blackeyevideo;

import android.view.View;

/** 登录返回：与激活一样，成功进入主界面，否则提示；失败时恢复按钮 */
class LoginResultCallback extends ActiveLoginCallback {
	final View target;

	LoginResultCallback(ActiLogin activity, View target) {
		super(activity);
		this.target = target;
	}

	@Override
	public void onError(String err) {
		target.setEnabled(true);
		super.onError(err);
	}
}
