package com.image.loader;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 请求管理器：把内存不足交给应用初始化的图片加载器 */
public class RequestManager {

	public void onLowMemory() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
