/*
 * Drives a self-update flow. checkUpdate shows a confirm dialog, and its download button opens a
 * progress dialog that starts a background thread. That thread fetches the package from the static
 * downloadUrl into the public Downloads directory. A handler on the constructing thread then
 * updates the progress bar, reports a failure, or launches installation. The listener, runnable
 * and handler classes share progress, cancelled, progressBar and tipsView through package-private
 * fields. downloadUrl must be set before the download starts, and apkName before construction,
 * because apkPath is fixed when the instance is built.
 */
package com.jalvovel.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovel.blackeyevideo.R;

import java.io.File;

public class AppUpdater 
{
	private String message = "有最新的软件包，请下载安装";
	private Context context;
	private Dialog updateDialog;
	private Dialog progressDialog;
	private Thread downloadThread;
	ProgressBar progressBar;
	TextView tipsView;
	int progress;
    /**
     * Ends with a slash, so apkPath and the directory created by the download share one prefix.
     */
    final String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
    final String apkPath = downloadDir + apkName;
    
    public static String downloadUrl;
    /**
     * Set by the cancel button and checked by the download loop after each chunk it writes, so a
     * cancel takes effect only between chunks.
     */
    boolean cancelled = false;
    
    public static String apkName = "release.apk";
    
	public AppUpdater(Context c)
	{
		this.context = c;
	}

	public void checkUpdate()
	{
		showUpdateDialog();
	}
	
	private void showUpdateDialog()
	{
		AlertDialog.Builder d = new AlertDialog.Builder(this.context);
		d.setTitle("软件版本更新");
		d.setMessage(this.message);
		
		d.setPositiveButton("下载", new DownloadClickListener(this));

		d.setNegativeButton("以后再说", new LaterClickListener(this));

		updateDialog = d.create();
		updateDialog.show();
	}
	
	/**
	 * Called from the download button after the first dialog closes. progressBar and tipsView are
	 * looked up before startDownload because the handler writes to them as soon as messages
	 * arrive.
	 */
	final void showProgressDialog()
	{
		AlertDialog.Builder d = new AlertDialog.Builder(this.context);
		d.setTitle("软件版本更新");
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View progressLayout = layoutInflater.inflate(R.layout.progress, null);
		progressBar = (ProgressBar) progressLayout.findViewById(R.id.progress);
		tipsView = (TextView) progressLayout.findViewById(R.id.tips);
		
		d.setView(progressLayout);
		d.setNegativeButton("取消", new CancelDownloadListener(this));

		progressDialog = d.create();
		progressDialog.show();
		startDownload();
	}
	
    /**
     * The no-argument Handler binds to the looper of the thread that builds this updater, so
     * construction must happen on the UI thread for handleMessage to touch views.
     */
    Handler handler = new UpdateHandler(this);
    
	private void startDownload()
	{
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}
	
	private Runnable downloadRunnable = new DownloadRunnable(this);
	
	/**
	 * Reached through the handler after a complete download. It closes whichever dialogs are still
	 * shown, then, only if the file exists, asks the system to open it with the package-archive
	 * MIME type.
	 */
	final void installApk()
	{
		if (updateDialog != null &&  updateDialog.isShowing())
			updateDialog.dismiss();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		File apk = new File(this.apkPath);
		if (apk.exists()) 
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(
					Uri.parse("file://" + apk.toString()), 
					"application/vnd.android.package-archive");
			this.context.startActivity(i);
		}
	}

}
