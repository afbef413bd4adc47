package com.jalvovel.blackeyevideo;

import android.hardware.Camera.Size;

import java.util.Comparator;

/**
 * Orders camera Sizes by width alone, so a sort puts the narrowest first and treats sizes of equal
 * width as equal whatever their height.
 */
class PictureSizeComparator implements Comparator<Size> {
	final ActiRecordVideo owner;

	PictureSizeComparator(ActiRecordVideo activity) {
		owner = activity;
	}

	@Override
	public int compare(Size lhs, Size rhs) {
		return compareSizes(lhs, rhs);
	}

	public int compareSizes(Size lhs, Size rhs) {
		// For widths 640 and 1280 this returns -640, which places 640 first.
		return lhs.width - rhs.width;
	}

}
