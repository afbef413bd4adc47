/*
 * Logs the user out when the confirm button of the settings dialog is clicked. It sends the logout
 * request without waiting for it, clears AppContext.cache, posts "exit" on the default EventBus,
 * and then closes ActiSetting with result -2.
 */
package com.jalvovel.blackeyevideo;

import android.content.DialogInterface;

import com.jalvovel.android.AppContext;
import com.jalvovel.android.HttpRequest;

import de.greenrobot.event.EventBus;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final ActiSetting activity;

	LogoutClickListener(ActiSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The request is only started here and its callback does nothing, so the local logout
		// below runs at once, whatever the server replies.
		HttpRequest.request("http://a.server.example:8001/customer/User/logout", new LogoutCallback(this));
		AppContext.cache.clear();
		// The plain string "exit" is the event payload, so subscribers must accept a String to
		// receive it.
		EventBus.getDefault().post("exit");
		activity.setResult(-2);
		activity.finish();
	}
}
