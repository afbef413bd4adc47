/*
 * Process-wide static holder for a shared concurrent cache and the Application instance.
 */
package com.jalvovel.android;

import android.app.Application;

import java.util.concurrent.ConcurrentHashMap;

public class AppContext {
	
	public static ConcurrentHashMap cache = new ConcurrentHashMap();
	public static Application application;
}
