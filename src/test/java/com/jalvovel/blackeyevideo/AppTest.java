/*
 * Base class for the app tests. One backend server is shared by every test class in the run, and
 * statics the app keeps are cleared after each test. Helpers drive the main looper, start
 * activities, find views by text, log in and upload over real HTTP. Most helpers that wait go
 * through await, which is what lets the app's request callbacks run.
 */
package com.jalvovel.blackeyevideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalvovel.android.AppContext;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.api.ApiUrls;
import com.jalvovel.blackeyevideo.cache.LocalVideoDatabase;
import com.jalvovel.blackeyevideo.cache.VideoDatabase;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

/**
 * Runs the app under Robolectric against the backend stand-in, all in one sandbox (native graphics).
 * TLS is the JDK's on both ends: the in-process stand-in's HTTPS server can't run beside Conscrypt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    /**
     * Static so it outlives each test class; startServer builds it only while it is still null.
     */
    public static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            if (server == null) server = new BackendServer(Paths.get("stubs/server")).start();
        } catch (java.net.BindException e) {
            System.out.println("port 8001 is taken: using the backend stand-in started alone");
        }
    }

    /** The app keeps singletons in statics; Robolectric gives each test a new application. */
    @After
    public void resetStatics() throws Exception {
        // Nulling each class's private instance field makes the next getInstance build a database
        // on the new application.
        for (Class<?> c : new Class<?>[] {VideoDatabase.class, LocalVideoDatabase.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Without this, EventBus.getDefault would return the bus still holding subscribers
        // registered by the previous test's activities.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppContext.cache.clear();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds with 25 ms sleeps, so about ten seconds of waiting. The condition is
        // checked only after an idle, so even a true condition costs one pass.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(AppContext.application, type));
    }

    /** Waits for the activity to start another and returns that intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity removes
        // it from the queue and a second call would not return it.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The view that shows exactly this text, or null. */
    public static android.view.View view(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the loop keeps only a view
        // whose text is exactly equal.
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (text.equals(((android.widget.TextView) v).getText().toString())) return v;
        }
        return null;
    }

    public static void click(Activity activity, String text) {
        android.view.View v = view(activity, text);
        // fail throws, so performClick never runs on null.
        if (v == null) fail("no view shows " + text);
        v.performClick();
    }

    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Logs the account in through the app's own request code, which keeps the session cookie. */
    public static void login(String account) {
        // The first post makes the server issue a code for the account. The second signs in with
        // the code read from server.codes, so this needs the server built in this JVM.
        post(ApiUrls.sendUrl, "account=" + account);
        post(ApiUrls.registerUrl, "account=" + account + "&check_code=" + server.codes.get(account));
    }

    /** A small file that starts like an MP4 container. */
    public static java.io.File videoFile(java.io.File dir, String name) throws java.io.IOException {
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        byte[] data = new byte[2048];
        // A 12-byte box header (length 24, type ftyp, brand mp42) followed by zeros up to 2048
        // bytes; bytes 4 to 7 are what VideoFiles.isValidFile checks.
        System.arraycopy(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}, 0, data, 0, 12);
        java.nio.file.Files.write(file.toPath(), data);
        return file;
    }

    /** Uploads a video as ActiVideo does and returns the server's id for it. */
    public static int upload(java.io.File video) throws Exception {
        com.jalvovel.android.MultipartForm form = new com.jalvovel.android.MultipartForm();
        // The video part is sent under the name video.mp4 whatever the local file is called.
        form.addPart(new com.jalvovel.android.FormDataPart("video", video, "video.mp4"));
        form.addPart(new com.jalvovel.android.FormDataPart("cover", new java.io.File("stubs/server/files/banner1.png")));
        HttpRequest r = HttpRequest.uploadForm("http://api.video-service.example:8001/api/add_video", form, false);
        // The reply's data must be a JSON object with an integer id, or this throws.
        return ((org.json.JSONObject) r.getApiResponse().data).getInt("id");
    }

    /** Puts WeChat on the device, with a launcher entry. */
    public static void installWeChat() {
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(AppContext.application.getPackageManager());
        pm.installPackage(wechat);
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        // PackageManager.getLaunchIntentForPackage looks for a CATEGORY_INFO activity first and
        // then CATEGORY_LAUNCHER, so both resolve to the same launcher entry.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage("com.tencent.mm"), launcher);
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), launcher);
    }

    public static HttpRequest post(String url, String body) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.body = body.getBytes();
        // The returned request already holds the parsed reply, which callers read at once through
        // getApiResponse.
        return request.execute();
    }
}
