/*
 * Login screen using an account and a verification code. verify requests a code for the entered
 * account and runs a 120-second countdown on the verify button. login posts the account and
 * check_code to the register URL. Both disable the tapped button and hand it to their callback.
 * active opens ActiActive.
 */
package com.jalvovel.blackeyevideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.CountdownController;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.api.ApiUrls;

public class ActiLogin extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The countdown is set up after super.onCreate, and the controller keeps whatever
		// verifyButton holds at this point.
		verifyCountdown = new CountdownController();
		verifyCountdown.countdownSeconds = 120;
		verifyCountdown.countdownFormat = getString(R.string.notice_send_verify);
		verifyCountdown.button = verifyButton;
	}

	@Override
	public void initViews() {
		layoutResId = R.layout.acti_login;
	}

	@InjectView(id = R.id.et_account)
	public EditText accountEditText;
	@InjectView(id = R.id.bt_verify)
	public Button verifyButton;
	@InjectView(id = R.id.et_password)
	public EditText passwordEditText;
	private String account;
	private String checkCode;
	CountdownController verifyCountdown;

	public void verify(View target) {
		account = accountEditText.getText().toString();
		// An empty account shows the field's hint as the toast, and no request is sent.
		if (account.isEmpty()) {
			showToast(accountEditText.getHint().toString());
		} else {
			verifyCountdown.start();
			// The button is disabled so a second code cannot be requested while one is pending.
			// VerifyCodeCallback receives the button.
			target.setEnabled(false);
			HttpRequest.request(ApiUrls.sendUrl, "account=" + Uri.encode(account), new VerifyCodeCallback(this, target));
		}
	}

	public void active(View target) {
		startActivity(new Intent(this, ActiActive.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void login(View target) {
		account = accountEditText.getText().toString();
		if (account.isEmpty()) {
			showToast(accountEditText.getHint().toString());
		} else {
			checkCode = passwordEditText.getText().toString();
			// The code is checked only after the account passes, so at most one hint toast is
			// shown.
			if (checkCode.isEmpty()) {
				showToast(passwordEditText.getHint().toString());
			} else {
				target.setEnabled(false);
				// Both values pass through Uri.encode, so an & or = in the input stays inside its
				// own parameter.
				String requestParams = "account=" + Uri.encode(account) + "&check_code=" + Uri.encode(checkCode);
				HttpRequest.request(ApiUrls.registerUrl, requestParams, new LoginResultCallback(this, target));
			}
		}

	}

}
