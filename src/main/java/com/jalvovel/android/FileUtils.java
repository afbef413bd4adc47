package com.jalvovel.android;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static String extensionOf(String path) {
		if (path == null) {
			return "";
		}
		int p;
		String ext;

		path = path.toLowerCase();
		p = path.lastIndexOf('.');
		if (p == -1) {
			return "";
		} else {
			ext = path.substring(p + 1, path.length());
			for (int i = 0; i < ext.length(); i++) {
				if ((ext.charAt(i) < 'a' || ext.charAt(i) > 'z') && (ext.charAt(i) < '0' || ext.charAt(i) > '9')) {
					ext = ext.substring(0, i);
					break;
				}
			}
			return ext;
		}
	}

	public static File downloadFile(String url, Context context, Callback<File> callback) throws IOException {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		dir = new File(dir.getAbsolutePath() + "/");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		String ext = extensionOf(url);
		String name = "/" + Base62Encoder.toBase62(Math.abs(url.hashCode())) + "." + ext;
		File file = new File(dir.getAbsolutePath() + name);

		if (file.exists()) {
			if (callback != null) {
				callback.onSuccess(file);
			}
		} else {
			FileSaveCallback saver = new FileSaveCallback();
			saver.file = file;
			saver.callback = callback;
			saver.request = new DownloadTask(url, saver);

			saver.request.run();
		}

		return file;
	}

	/** @return 是否写入完整 */
	public static boolean writeFile(File file, byte[] data) {
		if (Environment.getExternalStorageDirectory().getUsableSpace() < data.length) {
			Logger.toast("磁盘不可用！");
		} else {
			try (FileOutputStream stream = new FileOutputStream(file)) {
				stream.write(data, 0, data.length);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				Logger.toast("文件写入SD卡失败！");
			}
		}
		return false;
	}

	public static byte[] readFile(File file) {
		byte[] bytes = null;
		try {
			bytes = new byte[(int)file.length()];
			FileInputStream stream = new FileInputStream(file);
			stream.read(bytes);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			bytes = new byte[0];
		}
		return bytes;
	}

	/** 选取的图片对应的文件路径 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

}
