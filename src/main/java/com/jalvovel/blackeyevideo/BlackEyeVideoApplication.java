/*
 * Sets up the whole process at start: it stores itself in AppContext.application, initialises
 * Universal Image Loader with default settings, starts crash reporting and registers with the
 * WeChat SDK. onTerminate closes the two video databases.
 */
package com.jalvovel.blackeyevideo;

import android.app.Application;

import com.jalvovel.android.AppContext;
import com.jalvovel.blackeyevideo.cache.LocalVideoDatabase;
import com.jalvovel.blackeyevideo.cache.VideoDatabase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BlackEyeVideoApplication extends Application {

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and the other setup steps, so anything they trigger can
        // already read AppContext.application.
        AppContext.application = this;
        super.onCreate();
        this.initImageLoader();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        registerWeChat();
    }

    private void registerWeChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        VideoDatabase.getInstance(this).close();
        LocalVideoDatabase.getInstance(this).close();
    }
}
