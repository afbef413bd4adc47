/*
 * Main screen holding four fragments (index, video upload, favorite, mine) in one container. The
 * tab handlers show one fragment, hide the others and mark the matching tab selected. The screen
 * also opens settings, info and web pages, and checks the app version on start. It shares to
 * WeChat in three steps: share_wx_friend or share_wx_ground requests share info, ShareInfoCallback
 * gets the scene, and sendWeChatShare builds the message from the share fields and passes it to
 * WechatShareTask.
 */
package com.jalvovel.blackeyevideo;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.Logger;
import com.jalvovel.loading.LoadingDialog;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ActiMain extends BaseActivity {
	public ActiMain() {
		super();
	}

	@InjectView(id = R.id.tab_index)
	public View indexTab;
	@InjectView(id = R.id.tab_video)
	public View videoTab;
	@InjectView(id = R.id.tab_favorite)
	public View favoriteTab;
	@InjectView(id = R.id.tab_profile)
	public View profileTab;

	/**
	 * The fragments are created once with the activity and stay added. Switching tabs only shows
	 * or hides them.
	 */
	public IndexFragment homeFragment = new IndexFragment();
	public VideoUploadFragment videoFragment = new VideoUploadFragment();
	public FavoriteFragment favoriteFragment = new FavoriteFragment();
	public MineFragment profileFragment = new MineFragment();

	private View shareDialogView;
	public static String infoUrl = "http://api.example:8001/c/info.htm";
	public static String agentUrl = "http://api.example:8001/becm_channel/channel/index.htm";
	public static String shareInfoUrl = "http://api.example:8001/Customer/share_info";
	/**
	 * setting and turn_to_info both start with requestCodePhoto, so their results go to the same
	 * branch of onActivityResult.
	 */
	private final int requestCodeEdit = 10;
	private final int requestCodePhoto = 11;

	IWXAPI wxApi;

	@Override
	public void initViews() {
		layoutResId = R.layout.activity_main;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// All four fragments are added in one transaction, with homeFragment added last.
		transaction.add(R.id.content, profileFragment).add(R.id.content, favoriteFragment).add(R.id.content, videoFragment)
				.add(R.id.content, homeFragment).commit();
		// commit is asynchronous, so this flag is set before the fragment runs its lifecycle.
		homeFragment.loadOnStart = true;
		frag_index(indexTab);
		try {
			// A version check failure, such as missing package info, is logged and does not stop
			// startup.
			check_version(null);
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public void frag_index(View target) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.show(homeFragment).hide(videoFragment).hide(favoriteFragment).hide(profileFragment)
				.commit();
		indexTab.setSelected(true);
		videoTab.setSelected(false);
		favoriteTab.setSelected(false);
		profileTab.setSelected(false);
		// A refresh happens only if the fragment has been created and marked stale. The flag is
		// cleared first, so one switch causes one refresh.
		if (homeFragment.created && homeFragment.needsRefresh) {
			homeFragment.needsRefresh = false;
			homeFragment.refreshData();
		}
	}

	public void frag_video(View target) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.hide(homeFragment).show(videoFragment).hide(favoriteFragment).hide(profileFragment)
				.commit();
		indexTab.setSelected(false);
		videoTab.setSelected(true);
		favoriteTab.setSelected(false);
		profileTab.setSelected(false);
		if (videoFragment.created && videoFragment.needsRefresh) {
			videoFragment.needsRefresh = false;
			videoFragment.refreshData();
		}
	}

	public void frag_favorite(View target) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.hide(homeFragment).hide(videoFragment).show(favoriteFragment).hide(profileFragment)
				.commit();
		indexTab.setSelected(false);
		videoTab.setSelected(false);
		favoriteTab.setSelected(true);
		profileTab.setSelected(false);
		// Unlike the index and video tabs, this does not clear needsRefresh, so a stale favorite
		// tab refreshes on every switch while the flag stays set.
		if (favoriteFragment.created && favoriteFragment.needsRefresh) {
			favoriteFragment.refreshData();
		}
	}

	public void frag_profile(View target) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.hide(homeFragment).hide(videoFragment).hide(favoriteFragment).show(profileFragment)
				.commit();
		indexTab.setSelected(false);
		videoTab.setSelected(false);
		favoriteTab.setSelected(false);
		profileTab.setSelected(true);
		// The profile tab refreshes every time it is selected, whatever its flags say.
		profileFragment.refreshData();
	}

	public void recharge(View target) {
		Intent intent = new Intent(this, ActiWebView.class);
		intent.putExtra("url", "http://api.example:8001/help.html");
		startActivity(intent);
	}

	public void setting(View target) {
		Intent intent = new Intent(this, ActiSetting.class);
		startActivityForResult(intent, requestCodePhoto);
	}

	public void agent(View target) {
		Intent intent = new Intent(this, ActiWebView.class);
		intent.putExtra("url", agentUrl);
		startActivity(intent);
	}

	public void share(View target) {
	}

	public void turn_to_info(View target) {
		Intent intent = new Intent(this, ActiInfo.class);
		startActivityForResult(intent, requestCodePhoto);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result handling: requestCodeEdit refreshes the profile and switches to its tab.
		// requestCodePhoto with RESULT_OK only refreshes. requestCodePhoto with result code -2
		// opens ActiLogin and closes this screen.
		if (resultCode == RESULT_OK && requestCode == requestCodeEdit) {
			profileFragment.refreshData();
			frag_profile(profileTab);
		} else if (requestCode == requestCodePhoto && resultCode == RESULT_OK) {
			profileFragment.refreshData();
		} else if (requestCode == requestCodePhoto && resultCode == -2) {
			Intent intent = new Intent(this, ActiLogin.class);
			startActivity(intent);
			finish();
		}
	}

	public void check_version(View target) throws PackageManager.NameNotFoundException {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		// The numeric versionCode, not the version name, is sent as the version parameter.
		// UpdateCheckCallback handles the reply.
		int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		HttpRequest.request("http://api.example:8001/api/check_version",
				"version=" + versionCode, new UpdateCheckCallback(this));
	}
	
	public void show_share_dialog(View target) {
		// The first call inflates the share dialog into the content root, which also shows it.
		// Later calls only make it visible and bring it to the front, because hide_dialog_share
		// only sets it invisible.
		if (shareDialogView == null) {
			ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
			getLayoutInflater().inflate(R.layout.dialog_choose, view);
			shareDialogView = view.findViewById(R.id.dialog_intent);
		} else {
			shareDialogView.setVisibility(View.VISIBLE);
			shareDialogView.bringToFront();
		}
	}

	// hide the dialog of share
	public void hide_dialog_share(View target) {
		if (shareDialogView != null) {
			shareDialogView.setVisibility(View.INVISIBLE);
		}
	}

	String shareUrl = "";
	String shareTitle = "";
	String shareThumbUrl = "";
	String shareDescription = "";

	public void share_wx_friend(View target) {
		// The friend share uses scene 0 and the ground share uses scene 1. The value passes
		// unchanged through ShareInfoCallback to WechatShareTask.
		fetchShareInfo(0);
		hide_dialog_share(null);
	}

	public void share_wx_ground(View target) {
		fetchShareInfo(1);
		hide_dialog_share(null);
	}

	private void fetchShareInfo(int scene) {
		showToast("正在分享...");
		HttpRequest.request(shareInfoUrl, new ShareInfoCallback(this, scene));
	}

	void sendWeChatShare(int scene) {
		// The WeChat API is created and registered on the first share, then reused.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		// If WeChat is not installed, a toast is shown and nothing is sent.
		if (!wxApi.isWXAppInstalled()) {
			Logger.toast(getString(R.string.notice_no_wechat));
		} else {
			WXWebpageObject webpage = new WXWebpageObject(shareUrl);
			WXMediaMessage msg = new WXMediaMessage(webpage);

			msg.title = shareTitle;
			msg.description = shareDescription;

			// The task gets the thumbnail URL to load, together with the prepared message and the
			// scene.
			new WechatShareTask(this, msg, scene).execute(shareThumbUrl);
		}
	}

	/**
	 * This appends the current time in milliseconds. With a clock of 123, "a" becomes "a123" and
	 * null becomes "123".
	 */
	final String withTimestamp(String string) {
		if (string == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return string + System.currentTimeMillis();
	}
}
