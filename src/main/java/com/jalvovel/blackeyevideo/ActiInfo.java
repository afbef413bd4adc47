/*
 * Profile screen. It loads the logged-in user's info on creation and lets the user edit single
 * fields or replace the photo. edit opens ActiEdit for the field named by the tapped view's tag,
 * and a RESULT_OK return reloads the info. photo opens the system image picker; the chosen image
 * is shown at once and uploaded as a "photo" part. back reports RESULT_OK so the caller can
 * refresh.
 */
package com.jalvovel.blackeyevideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.FormDataPart;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.MultipartForm;
import com.jalvovel.api.ApiUrls;
import com.jalvovel.android.FileUtils;

import java.io.File;

public class ActiInfo extends BaseActivity {
	/**
	 * These request codes tell the two sub-activity results apart in onActivityResult.
	 */
	private final int editRequestCode = 10;
	private final int photoRequestCode = 11;

	@InjectView(id = R.id.photo)
	public ImageView photoView;

	@Override
	public void initViews() {
		layoutResId = R.layout.activity_info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadInfo();
	}
	
	public void edit(View target) {
		Intent intent = new Intent(this, ActiEdit.class);
		Bundle bundle = new Bundle();
		// The tapped view's tag names the field to edit, so every edit trigger in the layout needs
		// a non-null tag.
		bundle.putString("key", target.getTag().toString());
		
		intent.putExtras(bundle);
		startActivityForResult(intent, editRequestCode);
	}

	private void loadInfo() {
		HttpRequest.request(ApiUrls.loginInfoUrl, new InfoCallback(this));
	}

	public void back(View target) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled or failed return matches neither branch and changes nothing.
		if (RESULT_OK == resultCode && requestCode == photoRequestCode) {
			photoView.setImageURI(intent.getData());
			uploadPhoto(intent.getData());
		} else if (RESULT_OK == resultCode && requestCode == editRequestCode) {
			loadInfo();
		}
	}

	private void uploadPhoto(Uri uri) {
		// FileUtils turns the picker's content URI into a file path, so the image can be sent as a
		// File part.
		final String path = FileUtils.getPath(this, uri);
		File file = new File(path);
		MultipartForm multipartForm = new MultipartForm();
		multipartForm.addPart(new FormDataPart("photo", file));
		HttpRequest.uploadForm("http://api.example:8001/customer/User/update", multipartForm, new UploadCallback(this));
	}

	public void photo(View target) {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
		photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(photoPickerIntent, photoRequestCode);
	}
}
