/*
 * Recharge screen. Each amount option carries its amount as a view tag: recharge selects one and
 * updates the pay button label, and pay posts an order with the amount, which
 * RechargeOrderListener handles. The result arrives as an EventBus string: "PayS" calls setBalance
 * with the stored orderId, and "PayF" shows a failure toast. Either way the label is restored and
 * the loading dialog is dismissed. The Alipay and WeChat checkboxes are kept mutually exclusive.
 */
package com.jalvovel.blackeyevideo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.FormDataPart;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.MultipartForm;
import com.jalvovel.api.ApiUrls;
import com.jalvovel.loading.LoadingDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class ActiRecharge extends BaseActivity {

	@Override
	public void initViews() {
		// The screen registers here and unregisters in onDestroy, so pay results reach
		// onEventMainThread only while it exists.
		EventBus.getDefault().register(this);
		layoutResId = R.layout.activity_recharge;
	}

	@InjectView(id = R.id.recharge_sort)
	public LinearLayout rechargeSortLayout;
	@InjectView(id = R.id.decried)
	public TextView descriptionText;
	@InjectView(id = R.id.buy)
	public Button buyButton;
	@InjectView(id = R.id.pay)
	public Button payButton;

	private String selectedAmount;
	IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadRechargeOptions();
		View button = findViewById(R.id.buy);
		// The buy view is preselected as the default amount, so selectedAmount is set before pay
		// can run. The buy view therefore needs a numeric String tag.
		recharge(button);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void loadRechargeOptions() {
		HttpRequest.request(ApiUrls.loginInfoUrl, new RechargeCallback(this));
	}

	public void recharge(View target) {
		// The tag must be a String holding an integer, because pay passes it to Integer.parseInt.
		selectedAmount = (String) target.getTag();
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.recharge_sort);
		clearChildSelection(viewGroup);
		target.setSelected(true);
		payButton.setText("立刻支付：￥" + selectedAmount);
	}

	/**
	 * This recurses into nested groups and deselects only the leaf views. The selected state of a
	 * nested group itself is left unchanged.
	 */
	private void clearChildSelection(ViewGroup viewGroup) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				clearChildSelection((ViewGroup) viewGroup.getChildAt(i));
				continue;
			}
			viewGroup.getChildAt(i).setSelected(false);
		}
	}

	public void back(View target) {
		finish();
	}

	public void onEventMainThread(String message) {
		if (message.equals("PayS")) {
			setBalance();
		} else if (message.equals("PayF")) {
			showToast("充值失败！");
		}
		payButton.setText("立刻支付：￥" + selectedAmount);
		// This relies on pay having created the dialog before any result message arrives.
		loadingDialog.dismiss();
	}

	final void showRechargeResult(String string) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
				.setMessage(string).setNegativeButton("继续充值", null)
				.setPositiveButton("完成", new RechargeDialogListener(this)).show();
	}

	public void pay(View target) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		payButton.setText("正在支付...");
		int money;
		// payType 0 (Alipay) sends the amount unchanged, and payType 1 (WeChat) multiplies it by
		// 100. For example, tag "30" sends 30 with Alipay and 3000 with WeChat.
		if (payType == 0) {
			money = Integer.parseInt(selectedAmount);
		} else {
			money = Integer.parseInt(selectedAmount) * 100;
		}
		MultipartForm multipartForm = new MultipartForm();
		multipartForm.addPart(new FormDataPart("money", money + ""));
		HttpRequest.uploadForm("http://api.example:8001/customer/User/order",
				multipartForm, new RechargeOrderListener(this));
	}

	String orderId = "";
	private boolean useAlipay = false;
	/**
	 * WeChat is the default. The two click handlers always set payType and useAlipay together.
	 */
	private int payType = 1;

	public void click_checked_weixin(View target) {
		payType = 1;
		useAlipay = false;
		syncPayTypeCheckboxes();
	}

	public void click_checked_zhifubao(View target) {
		payType = 0;
		useAlipay = true;
		syncPayTypeCheckboxes();
	}

	private void syncPayTypeCheckboxes() {
		// Exactly one box ends up checked, matching useAlipay.
		CheckBox alipayCheckBox = (CheckBox) findViewById(R.id.checked_zhifubao);
		alipayCheckBox.setChecked(useAlipay);
		CheckBox weixinCheckBox = (CheckBox) findViewById(R.id.checked_weixin);
		weixinCheckBox.setChecked(!useAlipay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void hide_dialog_no_network(View target) {
		super.hide_dialog_no_network(target);
		// Closing the no-network dialog also closes this screen.
		finish();
	}

	public void setBalance() {
		// The request uses orderId as it is at this moment, and the field starts empty.
		String requestParams = "order_id=" + orderId;
		HttpRequest.request("http://api.example:8001/wxpay/Sign/setBalance",
				requestParams, new RechargeResultListener(this));
	}
}
