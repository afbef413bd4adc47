package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

/**
 * Handles the reply to a recharge result query. On success it shows the server message through
 * showRechargeResult; a failure that the API reports goes through onError, so it looks the same as
 * a failed network request.
 */
class RechargeResultListener implements Callback<HttpRequest> {
	final ActiRecharge owner;
	RechargeResultListener(ActiRecharge activity) {
		owner = activity;
	}
	@Override
	public void onSuccess(HttpRequest result) {
		if (result.getApiResponse().success) {
			owner.showRechargeResult(result.getApiResponse().message);
		}else{
			// Passing the API message on to onError means server failures and network failures
			// show the same no-network dialog.
			onError(result.getApiResponse().message);
		}
	}
	@Override
	public void onError(String msg) {
		owner.showNoNetworkDialog(msg);
	}
}
