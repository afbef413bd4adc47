/*
 * Asks the system connectivity service through the application context; a null active network, as
 * the tests set it, counts as not connected.
 */
package com.jalvovel.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvovel.android.AppContext;

public class NetworkUtils {

	/** 是否有已连接的网络 */
	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
