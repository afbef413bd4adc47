/*
 * Edit screen for a single profile field. The caller names the field under the "key" extra, and
 * opt sends the typed value as a multipart part with that name to the user update endpoint, where
 * EditResultCallback handles the reply. back closes the screen without sending anything.
 */
package com.jalvovel.blackeyevideo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.FormDataPart;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.MultipartForm;

public class ActiEdit extends BaseActivity {

	@Override
	public void initViews() {
		layoutResId = R.layout.activity_edit;
	}

	@InjectView(id = R.id.edit)
	public EditText editText;
	@InjectView(id = R.id.opt)
	public Button optButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reveals the submit button. It runs after super.onCreate, so the injected optButton
		// field is read only after the base setup.
		optButton.setVisibility(View.VISIBLE);
	}

	public void opt(View target) {
		// Empty or missing text is rejected with a toast, and no request is sent.
		if (editText.getText() == null || editText.getText().toString().equals("")) {
			showToast("请填写资料！");
		} else {
			MultipartForm multipartForm = new MultipartForm();
			// The launching intent must carry a "key" extra. ActiInfo.edit fills it from the
			// tapped view's tag, and that value becomes the name of the form part.
			String key = getIntent().getExtras().getString("key");
			multipartForm.addPart(new FormDataPart(key, editText.getText().toString()));
			HttpRequest.uploadForm("http://api.example:8001/customer/User/update", multipartForm,
					new EditResultCallback(this));
		}
	}

	public void back(View target) {
		finish();
	}
}
