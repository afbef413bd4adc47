/*
 * Puts a VideoScanObserver on the favorite folder of each WeChat account directory under
 * tencent/MicroMsg on external storage. Each start with a non-null intent scans again and appends
 * new observers, and onDestroy stops all of them. START_REDELIVER_INTENT asks the system to
 * restart the service with its last intent if the process is killed.
 */
package com.jalvovel.blackeyevideo;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckWeChatFileService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private VideoScanObserver favoriteWatcher;
    private List<VideoScanObserver> watchers;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (watchers == null) {
                watchers = new ArrayList<VideoScanObserver>();
            }
            // 打开文件观察器
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (!path.endsWith("/"))
                path += "/";
            path += "tencent/MicroMsg/";
            File micromsg = new File(path);
            if(micromsg.exists() && micromsg.listFiles() != null) {
                for (File account : micromsg.listFiles()) {
                    watchFavoriteDir(account);
                }
            }
        }
        return START_REDELIVER_INTENT;
    }

    public void watchFavoriteDir(File dir) {
        // Only entries whose name is exactly 32 characters long are treated as account
        // directories; an account without a favorite folder is skipped.
        if (dir.getName().length() == 32) {
            // 这是一个微信用户目录 取微信收藏目录
            String path = dir.getAbsolutePath();
            if (!path.endsWith("/"))
                path += "/";
            File favor = new File(path + "favorite");
            if (favor.exists()) {
                // favoriteWatcher keeps only the latest observer, while the list holds every one
                // so onDestroy can stop each.
                favoriteWatcher = new VideoScanObserver(favor.getAbsolutePath(), this);
                favoriteWatcher.startWatching();
                watchers.add(favoriteWatcher);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watchers != null)
            for (VideoScanObserver watcher : watchers)
                watcher.stopWatching();
    }

}
