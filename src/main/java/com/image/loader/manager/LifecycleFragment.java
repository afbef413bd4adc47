/*
 * A headless support Fragment attached to an Activity so image-loading code can follow that
 * Activity's lifecycle. Its onStart, onStop and onDestroy go to its LifecycleCallbacks, and
 * low-memory events go to the RequestManager once one has been set. On attach it asks
 * RequestManagerRetriever for the fragment registered with the same FragmentManager. If that is a
 * different instance, it joins that fragment's child set, and onDetach undoes the link. The
 * Lifecycle it exposes is an empty implementation with no members of its own.
 */
package com.image.loader.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.image.loader.RequestManager;

import java.util.HashSet;

/**
 * 与Activity生命周期同步的空Fragment
 * 
 * */

public class LifecycleFragment extends Fragment {
	
	private final Lifecycle lifecycle = new EmptyLifecycle();	//生命周期实例
	private RequestManager requestManager;						//请求管理器实例
	private final LifecycleCallbacks lifecycleCallbacks;		//生命周期回调
	private final HashSet<LifecycleFragment> childFragments = new HashSet<LifecycleFragment>();	//子fragment集合
	private LifecycleFragment parentFragment;  //父fragment实例	

	/*
	 * 构造方法，
	 * 传入生命周期回调
	 */
	
	@SuppressLint("ValidFragment")
	public LifecycleFragment(LifecycleCallbacks lifecycleCallbacks) {
		this.lifecycleCallbacks = lifecycleCallbacks;
	}
	
	/**
	 * The public no-argument constructor is the one the framework uses when it recreates the
	 * fragment, and it supplies a fresh LifecycleCallbacks.
	 */
	public LifecycleFragment() {
		this(new LifecycleCallbacks());
	}
	
	/**
	 * 设置请求管理器
	 * @param requestManager
	 * 
	 * */
	
	public void setRequestManager(RequestManager requestManager) {
		this.requestManager = requestManager;
	}

	LifecycleCallbacks getLifecycleCallbacks() {
		
		return lifecycleCallbacks;
	}

	/**
	 * whatsfor: 获取请求管理器
	 * */
	public RequestManager getRequestManager() {
		return requestManager;
	}
	
	/**
	 * whatsfor: 获取生命周期
	 * */
	public Lifecycle getLifecycle() {
		return lifecycle;
	}
	
	/**
	 * whatsfor: 加入子fragment
	 * @param child 
	 * */
	
	private void addChildFragment(LifecycleFragment child) {
		childFragments.add(child);
	}
	
	/**
	 * whatsfor: 移除子fragment
	 * */
	
	private void removeChildFragment(LifecycleFragment child) {
		childFragments.remove(child);
	}
		
	/**
	 * 当Fragment被加载到Activity时调用
	 * 设置parentFragment,并加入其子Fragment
	 * */
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentFragment = RequestManagerRetriever.get().getLifecycleFragment(
				getActivity().getSupportFragmentManager());
		// The retrieved fragment can be this very instance, and only a different instance records
		// this one as its child.
		if (parentFragment != this) {
			parentFragment.addChildFragment(this);
		}
	}

	/**
	 * 当Fragment从Activity中解除时调用
	 * */
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (parentFragment != null) {
			parentFragment.removeChildFragment(this);
			// Clearing the link makes a repeated detach a no-op.
			parentFragment = null;
		}
	}

	/**
	 * 当Fragment所在的Activity被启动时调用
	 * */
	
	@Override
	public void onStart() {
		super.onStart();
		lifecycleCallbacks.onStart();		//Activity启动时的方法
	}

	/**
	 * 当Fragment所在的Activity被停止时调用.
	 * */
	@Override
	public void onStop() {
		super.onStop();
		lifecycleCallbacks.onStop();		//Activity停止时的方法
	}

	/**
	 * 当Fragment所在的Activity被销毁时调用.
	 * */
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycleCallbacks.onDestroy();		//Activity销毁时的方法
	}

	/**
	 * 当系统内存不足时调用.
	 * */
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// requestManager stays null until setRequestManager is called, so low memory before that
		// point is ignored.
		if (requestManager != null) {
			requestManager.onLowMemory();
		}
	}
	
	/**
	 * 空的生命周期内部类
	 * 
	 * */
	
	private class EmptyLifecycle implements Lifecycle {

	}
}
