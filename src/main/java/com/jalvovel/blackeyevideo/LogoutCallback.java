/*
 * Receives the result of the logout request that LogoutClickListener sends. Both onSuccess and
 * onError are empty, so the server's reply has no effect on the app.
 */
package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

class LogoutCallback implements Callback<HttpRequest> {
	/**
	 * Holds a reference to the listener that created this callback; neither callback method reads
	 * it.
	 */
	final LogoutClickListener owner;

	LogoutCallback(LogoutClickListener listener) {
		owner = listener;
	}

	@Override
	public void onSuccess(HttpRequest result) {
		
	}

	@Override
	public void onError(String msg) {
		
	}
}
