/*
 * Launch screen. It shows the app's version name, starts LaunchCacheRunnable on a background
 * thread, and checks connectivity by requesting the login-info URL behind a loading dialog, with
 * LaunchLoginCallback handling the reply. Network results arrive as EventBus strings on the main
 * thread: "fail" shows a retry dialog, and "network_restore" hides that dialog and checks again.
 * Closing the no-network dialog ends the whole process.
 */
package com.jalvovel.blackeyevideo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.api.ApiUrls;
import com.jalvovel.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

public class ActiLaunch extends BaseActivity {

	@InjectView(id = R.id.version_code)
	public TextView versionText;

	@Override
	public void initViews() {
		this.layoutResId = R.layout.activity_launch;
		// The screen registers here and unregisters in onDestroy, so EventBus string posts reach
		// onEventMainThread only while it exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionText.setText(packageInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cache task starts before the network check, so the two run at the same time.
		startBackgroundTask();
		checkNetwork(this);
	}

	// handles network events posted on the EventBus
	public void onEventMainThread(String message) {
		// Any other message string is ignored.
		if (message.equals("network_restore")) {
			hide_dialog_no_network_not_finish(null);
			checkNetwork(this);
		} else if (message.equals("fail")) {
			// This relies on checkNetwork having already created the dialog.
			loadingDialog.hide();
			showNoNetworkDialog("网络异常，请重试");
		}
	}

	public void checkNetwork(Activity context) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show();
		HttpRequest.request(ApiUrls.loginInfoUrl, new LaunchLoginCallback(this, context));
	}

	/**
	 * This is static so other activities can make the same login-info request, with
	 * LaunchRedirectCallback bound to their own context.
	 */
	public static final void checkUpdate(Activity context) {
		HttpRequest.request(ApiUrls.loginInfoUrl, new LaunchRedirectCallback(context));
	}

	private void startBackgroundTask() {
		Thread thread = new Thread(new LaunchCacheRunnable(this));
		thread.start();
	}

	public void hide_dialog_no_network_not_finish(View target) {
		if (noNetworkDialog != null) {
			noNetworkDialog.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void hide_dialog_no_network(View target) {
		super.hide_dialog_no_network(target);
		finish();
		// Dismissing the no-network dialog here ends the process instead of leaving the screen
		// open.
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
