package com.jalvovel.blackeyevideo;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** 把对话框的选择交回网页 */
class JsResultListener implements DialogInterface.OnClickListener {
	final JsResult result;
	final boolean confirm;

	JsResultListener(JsResult result, boolean confirm) {
		this.result = result;
		this.confirm = confirm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (confirm) result.confirm();
		else result.cancel();
	}
}
