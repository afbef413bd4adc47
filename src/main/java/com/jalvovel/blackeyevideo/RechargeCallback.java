package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.JsonViewBinder;

import org.json.JSONObject;

/** 充值界面的账户信息 */
class RechargeCallback implements Callback<HttpRequest> {
	final ActiRecharge activity;

	RechargeCallback(ActiRecharge activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		if (req.getApiResponse().success) {
			new JsonViewBinder().bind(activity.findViewById(R.id.account), (JSONObject) req.getApiResponse().data);
		} else {
			onError(req.getApiResponse().message);
		}
	}

	@Override
	public void onError(String err) {
		activity.showNoNetworkDialog(err);
	}
}
