/*
 * Base for portrait-only activities. Subclasses supply their layout id through initViews, and the
 * base sets the content, locks orientation and injects views. It keeps a static pointer to the
 * most recently created activity. It also offers shared UI helpers: a toast, a no-network overlay
 * inflated once and then reused, and a lazily created loading dialog.
 */
package com.jalvovel.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovel.blackeyevideo.R;
import com.jalvovel.loading.LoadingDialog;

public abstract class BaseActivity extends Activity {
	public static BaseActivity instance;
	public LoadingDialog loadingDialog = null;
	
	public View noNetworkDialog;
	public TextView noNetworkMessage;
	public int layoutResId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		// initViews runs before setContentView, so it must set layoutResId and cannot look up
		// views yet; ViewInjector.inject runs last, once the layout exists.
		initViews();
		setContentView(layoutResId);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ViewInjector.inject(this);
	}
	
	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer activity that already replaced it is
		// kept.
		if (instance == this) instance = null;

		super.onDestroy();
	}
	
	public abstract void initViews();
	
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showNoNetworkDialog(String message){
		// The first call inflates the overlay into the android.R.id.content frame and caches its
		// views; later calls only reshow it and bring it above other content.
		if(noNetworkDialog == null){
			ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);
			getLayoutInflater().inflate(R.layout.dialog_no_network, contentView);
			noNetworkDialog = contentView.findViewById(R.id.dialog_intent);
			noNetworkMessage = (TextView)noNetworkDialog.findViewById(R.id.message);
		}else{
			noNetworkDialog.setVisibility(View.VISIBLE);
			noNetworkDialog.bringToFront();
		}
		// A null or empty message falls back to the default failure text.
		if(message != null && !message.equals("")){
			if(noNetworkMessage != null)
				noNetworkMessage.setText(message);
		}else{
			if(noNetworkMessage != null)
				noNetworkMessage.setText("请求失败！");	
		}
	}
	
	/**
	 * Takes a View so it can be bound as a click handler; INVISIBLE keeps the overlay in the
	 * layout for the next show.
	 */
	public void hide_dialog_no_network(View v){ 
		if(noNetworkDialog != null)
			noNetworkDialog.setVisibility(View.INVISIBLE);
	}
	
	public void showLoadingDialog(View v) {
		// One dialog per activity, created on first use and reused afterwards.
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}
	
	public void dismissLoadingDialog() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
