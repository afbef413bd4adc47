// Stand-in for the crash reporting SDK: a reporting service this machine can't reach. It only logs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    /**
     * appId and debug are ignored here; in Bugly they pick the app to report for and turn on its
     * debug log.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d("CrashReport", "crash reporting stand-in for " + context.getPackageName());
    }
}
