package com.image.loader.manager;

import android.support.v4.app.FragmentManager;

import com.image.loader.RequestManager;

/** 为每个Activity取得唯一的LifecycleFragment */
public class RequestManagerRetriever {
	static final String TAG = "com.image.loader.manager";
	private static final RequestManagerRetriever instance = new RequestManagerRetriever();

	public static RequestManagerRetriever get() {
		return instance;
	}

	/** 按tag查找，没有时加入一个 */
	public LifecycleFragment getLifecycleFragment(FragmentManager fm) {
		LifecycleFragment fragment = (LifecycleFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new LifecycleFragment();
			fragment.setRequestManager(new RequestManager());
			fm.beginTransaction().add(fragment, TAG).commit();
			fm.executePendingTransactions();
		}
		return fragment;
	}
}
