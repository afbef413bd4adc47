/*
 * Screen for activating with a key: active sends the text typed into the key field to the
 * activation endpoint, and ActiveLoginCallback, which receives this activity, handles the reply.
 */
package com.jalvovel.blackeyevideo;

import android.view.View;
import android.widget.EditText;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;

public class ActiActive extends BaseActivity {

	@Override
	public void initViews() {
		layoutResId = R.layout.activity_active;
	}

	@InjectView(id = R.id.key)
	public EditText keyEditText;

	public void active(View target) {
		// This is a layout click handler. The key is placed directly into the form body as the key
		// parameter.
		HttpRequest
				.request("http://api.example:8001/api/active",
						String.format("key=%s", keyEditText.getText().toString()),
						new ActiveLoginCallback(this));
	}
}
