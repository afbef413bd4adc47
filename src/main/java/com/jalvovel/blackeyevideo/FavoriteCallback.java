package com.jalvovel.blackeyevideo;

import android.widget.TextView;

import com.jalvovel.android.AppContext;
import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

/** 收藏返回：标记已收藏，收藏列表下次刷新时重新加载 */
class FavoriteCallback implements Callback<HttpRequest> {
	final ActiVideo activity;
	final TextView text;

	FavoriteCallback(ActiVideo activity, TextView text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		if (req.getApiResponse().success) {
			text.setText("已收藏");
			AppContext.cache.remove(FavoriteFragment.class.getName());
		}
		activity.showToast(req.getApiResponse().message);
	}

	@Override
	public void onError(String err) {
		activity.showToast(err);
	}
}
