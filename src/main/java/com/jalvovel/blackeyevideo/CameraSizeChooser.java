package com.jalvovel.blackeyevideo;

import android.hardware.Camera;

import java.util.List;

/** 选择录像与预览都支持、最接近指定宽高的尺寸 */
class CameraSizeChooser {

	/** videoSizes 为 null 时只看预览尺寸 */
	static Camera.Size chooseBestSize(List<Camera.Size> videoSizes, List<Camera.Size> previewSizes, int width,
			int height) {
		Camera.Size best = null;
		for (Camera.Size size : previewSizes) {
			if (videoSizes != null && !videoSizes.contains(size)) continue;
			if (best == null || distance(size, width, height) < distance(best, width, height)) best = size;
		}
		return best == null ? previewSizes.get(0) : best;
	}

	private static int distance(Camera.Size size, int width, int height) {
		return Math.abs(size.width - width) + Math.abs(size.height - height);
	}
}
