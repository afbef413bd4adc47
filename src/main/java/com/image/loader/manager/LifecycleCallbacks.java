package com.image.loader.manager;

/** 生命周期回调：Activity 启动、停止、销毁时由 LifecycleFragment 调用，子类按需覆盖 */
public class LifecycleCallbacks {

	public LifecycleCallbacks() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
