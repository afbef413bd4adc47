package com.jalvovel.blackeyevideo;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 网页的 alert/confirm 以对话框显示 */
class JsDialogChromeClient extends WebChromeClient {
	final ActiWebView activity;

	JsDialogChromeClient(ActiWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		activity.dialogBuilder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new JsResultListener(result, true));
		activity.dialogBuilder.show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		activity.dialogBuilder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new JsResultListener(result, true))
				.setNegativeButton("取消", new JsResultListener(result, false));
		activity.dialogBuilder.show();
		return true;
	}
}
