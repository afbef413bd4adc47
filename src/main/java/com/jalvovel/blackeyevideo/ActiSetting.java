/*
 * Settings screen that shows the app's version name and answers view clicks. The clicks confirm
 * and run a cache cleanup, open help and about pages in ActiWebView through a "url" extra, post
 * the version code to a version-check endpoint behind a loading dialog, confirm logout, or close
 * the screen. The cleanup walks a directory under external storage and reports its progress
 * through the handler.
 */
package com.jalvovel.blackeyevideo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.loading.LoadingDialog;

import java.io.File;

public class ActiSetting extends BaseActivity {

    /**
     * Created in onCreate; clearCache dereferences it, so it must not run before onCreate.
     */
    private Handler handler;
    @InjectView(id = R.id.version_code)
    public TextView versionView;

    @Override
    public void initViews() {
        layoutResId = R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionView.setText(getVersionName());
        // clearCache sends message 1 before deleting and 2 when it is done, whether or not the
        // tencent/MicroMsg directory exists.
        handler = new SettingHandler(this);
    }

    /**
     * Only the positive button carries a listener; the negative one has null, so it just dismisses
     * the dialog.
     */
    public void clean_cache(View view) {
        new AlertDialog.Builder(this)
                .setTitle("清除微信缓存")
                .setMessage("是否确定清除微信缓存？")
                .setPositiveButton("确定", new SettingClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    public void help(View view) {
        Intent intent = new Intent(this, ActiWebView.class);
        intent.putExtra("url", "http://api.example:8001/help.html");
        startActivity(intent);
    }

    public void feedback(View view) {

    }

    /**
     * The integer versionCode of this package is sent as a form-style body; the loading dialog is
     * built on first use and reused afterwards.
     */
    public void check_version(View view) throws PackageManager.NameNotFoundException {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        HttpRequest.request("http://api.example:8001/api/check_version",
                "version=" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode,
                new VersionCheckListener(this));
    }

    public void about_us(View view) {
        Intent intent = new Intent(this, ActiWebView.class);
        intent.putExtra("url", "http://api.example:8001/about_us.htm");
        startActivity(intent);
    }

    public void exit(View view) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("确定要退出登录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new LogoutClickListener(this))
                .show();
    }

    public void back(View view) {
        finish();
    }

    /**
     * If the package lookup fails, the trace is printed and the initial value is returned.
     */
    public String getVersionName() {
        String version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Runs on the calling thread. Only entries whose names are exactly 32 characters long have
     * their "sns" subfolder cleaned. The root path is given a trailing slash before the subpath is
     * appended, and the null check on listFiles covers a directory that cannot be read.
     */
    final void clearCache() {
        handler.sendEmptyMessage(1);
        String weixinPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!weixinPath.endsWith("/"))
            weixinPath += "/";
        weixinPath += "tencent/MicroMsg/";
        File file = new File(weixinPath);
        if (file.exists() && file.listFiles() != null) {
            for (File temp : file.listFiles()) {
                if (temp.getName().length() == 32) {
                    String path = temp.getAbsolutePath();
                    if (!path.endsWith("/"))
                        path += "/";
                    File snsCacheDir = new File(path + "sns");
                    if (file.exists())
                        deleteRecursively(snsCacheDir);
                }
            }
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Calls delete only on non-directories and recurses into each subdirectory, so files at every
     * depth are removed. A missing or unreadable directory is left untouched.
     */
    public void deleteRecursively(File file) {
        if (file.exists() && file.listFiles() != null) {
            for (File temp : file.listFiles()) {
                if (temp.isDirectory())
                    deleteRecursively(temp);
                else
                    temp.delete();
            }
        }
    }

}
