/*
 * Two static helpers: a header check that reads only the first eight bytes of a file, and a size
 * label in B, KB or MB.
 */
package com.jalvovel.data;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class VideoFiles {

	/** 是否为可播放的视频文件(MP4/3GP/MOV 容器，第4字节起为 ftyp) */
	public static boolean isValidFile(String path) {
		byte[] head = new byte[8];
		try (FileInputStream in = new FileInputStream(path)) {
			// An empty file, where read returns -1, or any file shorter than eight bytes fails
			// here.
			if (in.read(head) < head.length) return false;
		} catch (IOException e) {
			return false;
		}
		return new String(head, 4, 4).equals("ftyp");
	}

	/** 文件大小文字 */
	public static String formatSize(long bytes) {
		if (bytes < 1024) return bytes + "B";
		if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
		return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
	}
}
