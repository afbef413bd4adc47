package com.jalvovel.blackeyevideo;

import android.app.Application;

import com.jalvovel.android.AppContext;
import com.jalvovel.blackeyevideo.cache.LocalVideoDatabase;
import com.jalvovel.blackeyevideo.cache.VideoDatabase;
import com.lib.image.core.ImageService;
import com.lib.image.core.ImageServiceConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BlackEyeVideoApplication extends Application {

    @Override
    public void onCreate() {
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
        ImageServiceConfig config = ImageServiceConfig.createDefault(this);
        ImageService.getInstance().init(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        VideoDatabase.getInstance(this).close();
        LocalVideoDatabase.getInstance(this).close();
    }
}
