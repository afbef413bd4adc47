/*
 * Creating the helper sends the pay request at once, and the helper itself receives the answer. A
 * JSON object in data becomes a PayReq handed to the WeChat API. Any other reply, a refused send
 * or a request error all end in the same event.
 */
package com.jalvovel.pay;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.api.ApiUrls;
import com.jalvovel.blackeyevideo.ActiRecharge;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/** 微信支付：向服务器取订单的支付参数并发起支付；取不到参数或微信不受理时以 "PayF" 通知充值界面 */
public class WxPayHelper implements Callback<HttpRequest> {
	final IWXAPI api;

	public WxPayHelper(IWXAPI api, ActiRecharge activity, String orderId) {
		this.api = api;
		HttpRequest.request(ApiUrls.payUrl, "order_id=" + orderId, this);
	}

	@Override
	public void onSuccess(HttpRequest req) {
		// Data that is missing or not an object, such as a refusal from the server, takes the
		// failure path with the reply's message.
		if (!(req.getApiResponse().data instanceof JSONObject)) {
			onError(req.getApiResponse().message);
			return;
		}
		JSONObject params = (JSONObject) req.getApiResponse().data;
		PayReq payReq = new PayReq();
		payReq.appId = params.optString("appid");
		payReq.partnerId = params.optString("partnerid");
		payReq.prepayId = params.optString("prepayid");
		payReq.packageValue = params.optString("package");
		payReq.nonceStr = params.optString("noncestr");
		payReq.timeStamp = params.optString("timestamp");
		payReq.sign = params.optString("sign");
		// 支付结果由微信启动的 wxapi.WXPayEntryActivity 带回
		if (!api.sendReq(payReq)) {
			onError("支付未完成");
		}
	}

	@Override
	public void onError(String err) {
		EventBus.getDefault().post("PayF");
	}
}
