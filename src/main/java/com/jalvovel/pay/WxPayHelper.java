package com.jalvovel.pay;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.api.ApiUrls;
import com.jalvovel.blackeyevideo.ActiRecharge;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/** 微信支付：向服务器取订单的支付参数并发起支付，结果以 "PayS"/"PayF" 通知充值界面 */
public class WxPayHelper implements Callback<HttpRequest>, IWXAPIEventHandler {
	final IWXAPI api;
	final ActiRecharge activity;

	public WxPayHelper(IWXAPI api, ActiRecharge activity, String orderId) {
		this.api = api;
		this.activity = activity;
		HttpRequest.request(ApiUrls.payUrl, "order_id=" + orderId, this);
	}

	@Override
	public void onSuccess(HttpRequest req) {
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
		// 微信支付完成后带着结果回到本界面
		if (!api.sendReq(payReq) || !api.handleIntent(activity.getIntent(), this)) {
			onError("支付未完成");
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		EventBus.getDefault().post(resp.errCode == BaseResp.ERR_OK ? "PayS" : "PayF");
	}

	@Override
	public void onError(String err) {
		EventBus.getDefault().post("PayF");
	}
}
