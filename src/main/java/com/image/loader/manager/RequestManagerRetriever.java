package com.image.loader.manager;

import android.support.v4.app.FragmentManager;

import com.image.loader.RequestManager;

import java.util.HashMap;
import java.util.Map;

/** 为每个Activity取得唯一的LifecycleFragment */
public class RequestManagerRetriever {
	static final String TAG = "com.image.loader.manager";
	private static final RequestManagerRetriever instance = new RequestManagerRetriever();

	/** 已提交、还未被按tag找到的fragment */
	private final Map<FragmentManager, LifecycleFragment> pending = new HashMap<FragmentManager, LifecycleFragment>();

	public static RequestManagerRetriever get() {
		return instance;
	}

	/** 按tag查找，没有时加入一个（不立即执行事务，可能正处在另一个事务中） */
	public LifecycleFragment getLifecycleFragment(FragmentManager fm) {
		LifecycleFragment fragment = (LifecycleFragment) fm.findFragmentByTag(TAG);
		if (fragment != null) {
			pending.remove(fm);
			return fragment;
		}
		fragment = pending.get(fm);
		if (fragment == null) {
			fragment = new LifecycleFragment();
			fragment.setRequestManager(new RequestManager());
			pending.put(fm, fragment);
			fm.beginTransaction().add(fragment, TAG).commit();
		}
		return fragment;
	}
}
