/*
 * Background body of the update download. It streams AppUpdater.downloadUrl into the owner's
 * apkPath in 8 KB chunks and stores the percent done in owner.progress. It posts handler codes 1
 * for progress, 2 for finished and 3 for failed. Any exception deletes the file and posts 3.
 */
package com.jalvovel.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable 
{

	final AppUpdater owner;
	
	@Override
	public void run()
	{
		URL url;
		try
		{
			url = new URL(AppUpdater.downloadUrl);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.connect();
			// getContentLength gives -1 when the server sends no length; progress then stays
			// unchanged and end of stream counts as success.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File file = new File(owner.downloadDir);
			if (!file.exists())
				file.mkdir();
			String apkFile = owner.apkPath;
			File apkPath = new File(apkFile);
			FileOutputStream fos = new FileOutputStream(apkPath);

			int count = 0;
			byte buf[] = new byte[8 * 1024];
			// Closes both streams however the loop exits: end of stream, completion, or cancel.
			try (is; fos) {
			do
			{
				int numRead;
				numRead = is.read(buf);

				if (numRead < 0)
				{
					// The stream ended before count reached a known length, so the file is
					// incomplete and is removed.
					if (length != -1) apkPath.delete(); // 未下载完整
					owner.handler.sendEmptyMessage(length == -1 ? 2 : 3);
					break;
				} 
				
				if (numRead == 0) continue;
				count += numRead;
				// Example: 3,000,000 of 6,000,000 bytes gives 50. The float cast avoids integer
				// division, which would stay 0 until the end.
				if (length > 0) owner.progress = (int) (((float) count / length) * 100);
				// 更新进度
				owner.handler.sendEmptyMessage(1);

				fos.write(buf, 0, numRead);
				// With a known length, reaching it exactly ends the loop without another read.
				if (count == length)
				{ // 下载完成
					owner.handler.sendEmptyMessage(2);
					break;
				}
			} while (!owner.cancelled);// 点击取消就停止下载
			}

		} catch (Exception e)
		{
			Logger.log(e);
			new File(owner.apkPath).delete(); // 未下载完整
			owner.handler.sendEmptyMessage(3);
		}

	}

	DownloadRunnable(AppUpdater owner)
	{
		super();
		
		this.owner = owner;
	}

}
