/*
 * Maps a video path to a JPEG in the app cache directory and, when that file is missing, fills it
 * with one frame decoded from the video; later calls for the same path return the kept file
 * without decoding again.
 */
package com.jalvovel.data;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.jalvovel.android.AppContext;
import com.jalvovel.android.Base62Encoder;
import com.jalvovel.android.Logger;

import java.io.File;
import java.io.FileOutputStream;

/** 视频缩略图缓存 */
public class FileCache {

	/** 视频对应的缩略图缓存文件 */
	public static File fileFor(String path) {
		// The hash is widened to long before Math.abs, so Integer.MIN_VALUE gives 2147483648
		// instead of staying negative.
		return new File(AppContext.application.getCacheDir(), Base62Encoder.toBase62(Math.abs((long) path.hashCode())) + ".jpg");
	}

	/** 取缩略图，没有缓存时从视频截取一帧；截取失败返回null */
	public static File load(String path) {
		File file = fileFor(path);
		if (file.exists()) return file;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			Bitmap frame = mmr.getFrameAtTime();
			if (frame == null) return null;
			FileOutputStream out = new FileOutputStream(file);
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file;
		} catch (Exception e) {
			Logger.log(e);
			return null;
		} finally {
			try {
				mmr.release();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}
}
