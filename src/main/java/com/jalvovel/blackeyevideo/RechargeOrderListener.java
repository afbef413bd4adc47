/*
 * Handles the server's reply to a recharge order request. When the API reports success and returns
 * data, it stores the order_id on ActiRecharge and starts a WxPayHelper payment with the
 * activity's wxApi. When the API reports failure, or the request itself fails, it closes the
 * loading dialog and shows the message in the activity's no-network dialog.
 */
package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.pay.WxPayHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeOrderListener implements Callback<HttpRequest> {
	final ActiRecharge owner;

	RechargeOrderListener(ActiRecharge activity) {
		owner = activity;
	}

	@Override
	public void onSuccess(HttpRequest result) {
		if (result.getApiResponse().success) {
			if (result.getApiResponse().data != null) {
				// The success path assumes that data is a JSONObject; any other type would throw
				// ClassCastException.
				JSONObject order = (JSONObject) result.getApiResponse().data;

				try {
					// orderId is written to the activity before the payment starts, so later steps
					// can read it from there.
					owner.orderId = order.getString("order_id");
					new WxPayHelper(owner.wxApi,
							owner, owner.orderId);
				} catch (JSONException e) {
					// If order_id is missing, getString throws, WxPayHelper is never built and the
					// loading dialog stays open.
					e.printStackTrace();
				}
			}
		} else {
			owner.loadingDialog.dismiss();
			owner.showNoNetworkDialog(result.getApiResponse().message);
		}

	}

	@Override
	public void onError(String msg) {
		// The dialog may be null or already closed here, so it is checked before dismiss is
		// called.
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
			owner.loadingDialog.dismiss();
		}
		owner.showNoNetworkDialog(msg);

	}
}
