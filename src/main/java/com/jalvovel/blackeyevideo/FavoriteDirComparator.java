package com.jalvovel.blackeyevideo;

import java.io.File;
import java.util.Comparator;

/** 收藏目录按最近修改排在前 */
class FavoriteDirComparator implements Comparator<File> {

	@Override
	public int compare(File lhs, File rhs) {
		return Long.compare(rhs.lastModified(), lhs.lastModified());
	}
}
