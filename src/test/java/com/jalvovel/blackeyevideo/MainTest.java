/*
 * Exercises the main screen's tabs against the in-process server and local files. Covered are the
 * home banners and paged grid with pull refresh and return to top, a failed load, and favorites.
 * Further tests cover the local video lists fed by the camera folder and a watched WeChat
 * favorites folder, the profile entries, sharing to WeChat and the startup version check. Pulls
 * are driven by calling the grid's refresh listener directly.
 */
package com.jalvovel.blackeyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvovel.android.AppContext;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTest extends AppTest {

    @Test
    public void homeShowsBannersAndPagesOfVideosUnderThem() throws Exception {
        File dir = AppContext.application.getCacheDir();
        int first = 0;
        // The loop keeps overwriting first, so it ends as the id of the last upload, which the
        // test expects at grid position 2.
        for (int i = 0; i < 12; i++) first = upload(videoFile(dir, "v" + i + ".mp4"));
        ActiMain main = start(ActiMain.class);
        IndexFragment home = main.homeFragment;
        // Two banner children are expected; the first opens a web page with the page address in
        // the url extra.
        await(() -> home.banner.getChildCount() == 2);
        home.banner.getChildAt(0).performClick();
        Intent page = nextStarted(main);
        assertEquals(ActiWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.example:8001/c/info.htm", page.getStringExtra("url"));

        GridView grid = (GridView) home.gridView.getRefreshableView();
        // The first page brings 10 items; the grid's 12 below is those 10 plus the two cells of
        // the banner row.
        await(() -> home.getPager().getAdapter().getCount() == 10);
        assertEquals(12, grid.getAdapter().getCount()); // the banner row takes both columns
        assertTrue(home.banner.isAttachedToWindow());
        // The banner spans the grid's inner width, padding excluded.
        assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), home.banner.getWidth());
        // Position 2 is the first cell after the banner row.
        grid.performItemClick(null, 2, 2);
        assertEquals(first, nextStarted(main).getIntExtra("id", 0));

        PullToRefreshBase.OnRefreshListener2 pull = refreshListener(home.gridView);
        pull.onPullUpToRefresh(home.gridView);
        await(() -> home.getPager().getAdapter().getCount() > 10);
        // Pulls up to 10 more pages and stops once the no-more-data toast has shown; each await
        // waits for either new items or that toast.
        for (int i = 0; i < 10 && !"没有更多数据了".equals(toast()); i++) {
            int count = home.getPager().getAdapter().getCount();
            pull.onPullUpToRefresh(home.gridView);
            await(() -> home.getPager().getAdapter().getCount() > count || "没有更多数据了".equals(toast()));
        }
        assertEquals("没有更多数据了", toast());
        int loaded = home.getPager().getAdapter().getCount();
        // pageNumber equals the pages that held items, rounded up: 25 loaded gives (25 + 9) / 10 =
        // 3, and 20 gives 2, not 3.
        assertEquals((loaded + 9) / 10, home.getPager().getAdapter().pageNumber); // the empty page is asked again

        grid.setSelection(grid.getCount() - 1);
        await(() -> grid.getFirstVisiblePosition() > 0);
        home.returnTopButton.performClick();
        await(() -> grid.getFirstVisiblePosition() == 0);
        // After returning to the top, the list must also settle back to the first page's 10 items
        // with no refresh running.
        await(() -> !home.gridView.isRefreshing() && home.getPager().getAdapter().getCount() == 10);
    }

    @Test
    public void aFailedPageLoadEndsThePullAndKeepsThePage() throws Exception {
        ActiMain main = start(ActiMain.class);
        IndexFragment home = main.homeFragment;
        await(() -> home.getPager().getAdapter().items != null);
        ConnectivityManager cm = (ConnectivityManager) AppContext.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home.gridView.setRefreshing(false);
        refreshListener(home.gridView).onPullDownToRefresh(home.gridView);
        // With no network the request fails before sending: the toast appears at once and the pull
        // ends.
        assertEquals("发送请求失败:网络未连接，请打开网络！", toast());
        assertFalse(home.gridView.isRefreshing());
        refreshListener(home.gridView).onPullUpToRefresh(home.gridView);
        // A pull-up after that failure must not move past page 1.
        assertEquals(1, home.getPager().getAdapter().pageNumber);
    }

    @Test
    public void favouritesListTheSessionsVideos() throws Exception {
        login("13900000011");
        int id = upload(videoFile(AppContext.application.getCacheDir(), "fav.mp4"));
        // The favorite is added over HTTP with the same session cookie the app will use.
        assertTrue(post("/api/add_favorite", "id=" + id).getApiResponse().success);
        ActiMain main = start(ActiMain.class);
        click(main, "收藏");
        FavoriteFragment favorites = main.favoriteFragment;
        await(() -> favorites.getPager().getAdapter().getCount() == 1);
        ((GridView) favorites.gridView.getRefreshableView()).performItemClick(null, 0, 0);
        // Position 0 in the favorites grid is the favorited video itself.
        assertEquals(id, nextStarted(main).getIntExtra("id", 0));
    }

    @Test
    public void videoTabListsCameraAndWeChatFavouriteVideos() throws Exception {
        File camera = videoFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "a.mp4");
        File favorite = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/0123456789abcdef0123456789abcdef/favorite");
        videoFile(favorite, "w1.mp4");
        ActiLaunch launch = start(ActiLaunch.class);
        Intent watch = null;
        // Polls up to 100 times, 20 ms apart, for the WeChat watch service among the services
        // launch started, since others may come first.
        for (int i = 0; i < 100 && watch == null; i++, Thread.sleep(20)) {
            Intent started = shadowOf(AppContext.application).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(CheckWeChatFileService.class.getName())) watch = started;
        }
        // The service is built from the captured intent and started by hand, because Robolectric
        // only records started services.
        CheckWeChatFileService service = Robolectric.buildService(CheckWeChatFileService.class, watch).create().get();
        service.onStartCommand(watch, 0, 1);
        // The second file is written outside and then moved in, so the watched folder sees it
        // arrive whole.
        java.nio.file.Files.move(videoFile(favorite.getParentFile(), "w2.mp4").toPath(), new File(favorite, "w2.mp4").toPath());

        ActiMain main = start(ActiMain.class);
        click(main, "视频");
        DcimVideoFragment dcim = main.videoFragment.dcimFragment;
        WechatVideoFragment wechat = main.videoFragment.wechatFragment;
        // The camera list's first cell starts recording, so the camera file is at index 1, while
        // the WeChat list holds w1 and w2.
        await(() -> dcim.getPager().getAdapter().getCount() == 2 && wechat.getPager().getAdapter().getCount() == 2);
        assertEquals(camera.getAbsolutePath(), dcim.getPager().getAdapter().items.getJSONObject(1).getString("video"));
        // Stopping the service here ends the folder watching before the list checks that follow.
        service.onDestroy();

        GridView dcimGrid = (GridView) dcim.gridView.getRefreshableView();
        dcimGrid.performItemClick(null, 0, 0);
        assertEquals(ActiRecordVideo.class.getName(), nextStarted(main).getComponent().getClassName());
        videoFile(camera.getParentFile(), "b.mp4");
        org.json.JSONArray shown = dcim.getPager().getAdapter().items;
        // RESULT_FIRST_USER from the recorder makes the camera list scan again and pick up b.mp4.
        dcim.onActivityResult(1, Activity.RESULT_FIRST_USER, null);
        Thread.sleep(300);
        assertSame(shown, dcim.getPager().getAdapter().items); // the list changes only on the main thread
        await(() -> dcim.getPager().getAdapter().getCount() == 3);

        GridView wechatGrid = (GridView) wechat.gridView.getRefreshableView();
        // Position 1 in the WeChat grid starts an activity whose video extra is a path inside the
        // favorites folder.
        wechatGrid.performItemClick(null, 1, 1);
        String path = nextStarted(main).getStringExtra("video");
        assertTrue(path.startsWith(favorite.getAbsolutePath()));
        wechatGrid.getOnItemLongClickListener().onItemLongClick(wechatGrid, null, 1, 1);
        // Confirming the long-press dialog deletes the file and drops it from the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> wechat.getPager().getAdapter().getCount() == 1);
        assertTrue(!new File(path).exists());
        for (File gone : favorite.listFiles()) gone.delete();
        org.json.JSONArray listed = wechat.getPager().getAdapter().items;
        // With the folder emptied, a pull-down rescans; the shown array stays the same object
        // until the main looper runs, then ends empty.
        refreshListener(wechat.gridView).onPullDownToRefresh(wechat.gridView);
        Thread.sleep(300);
        assertSame(listed, wechat.getPager().getAdapter().items);
        await(() -> wechat.getPager().getAdapter().getCount() == 0);
    }

    @Test
    public void weChatFolderWatchersAllStopWithTheServiceAndAnUnlistableFolderIsPassedOver() throws Exception {
        File micromsg = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
        micromsg.getParentFile().mkdirs();
        // A plain file where the MicroMsg folder should be has nothing to list, and the service
        // must pass over it without failing.
        assertTrue(micromsg.createNewFile()); // exists, but lists nothing
        CheckWeChatFileService service = Robolectric.buildService(CheckWeChatFileService.class).create().get();
        service.onStartCommand(new Intent(), 0, 1);

        assertTrue(micromsg.delete());
        File[] favorites = {new File(micromsg, "0123456789abcdef0123456789abcde1/favorite"), new File(micromsg, "0123456789abcdef0123456789abcde2/favorite")};
        for (File f : favorites) f.mkdirs();
        // With two accounts' favorite folders now present, the second start watches both.
        service.onStartCommand(new Intent(), 0, 2);
        service.onDestroy();
        for (File f : favorites) videoFile(f, "late.mp4");
        Thread.sleep(1000);
        // Files made after onDestroy must not reach the local video database, which shows every
        // watcher stopped with the service.
        for (File f : favorites) assertFalse(com.jalvovel.blackeyevideo.cache.LocalVideoDatabase.getInstance(service).exists(new File(f, "late.mp4").getAbsolutePath()));
    }

    @Test
    public void profileShowsTheAccountAndItsEntries() throws Exception {
        ActiMain main = start(ActiMain.class);
        click(main, "我的");
        // Without a session the profile tab sends the user to login.
        assertEquals(ActiLogin.class.getName(), nextStarted(main).getComponent().getClassName());

        login("13800000001");
        main = start(ActiMain.class);
        MineFragment mine = main.profileFragment;
        click(main, "我的");
        // Once logged in, the agent entry shows after the account loads, along with the account
        // number.
        await(() -> mine.agentView.getVisibility() == View.VISIBLE);
        assertNotNull(view(main, "13800000001"));
        click(main, "设置");
        assertEquals(ActiSetting.class.getName(), nextStarted(main).getComponent().getClassName());
        ((View) view(main, "用户0001").getParent()).performClick();
        assertEquals(ActiInfo.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, "代理中心");
        // The agent center opens a web page at ActiMain.agentUrl.
        assertEquals(ActiMain.agentUrl, nextStarted(main).getStringExtra("url"));
    }

    @Test
    public void shareDialogSendsTheShareInfoToWeChat() throws Exception {
        ActiMain main = start(ActiMain.class);
        main.show_share_dialog(null);
        click(main, "微信好友");
        // Without WeChat installed, sharing only shows a toast.
        await(() -> "请先安装微信".equals(toast()));

        installWeChat();
        // The sent list is cleared so that index 0 below is this share's request.
        WXAPIFactory.sent.clear();
        main.show_share_dialog(null);
        click(main, "朋友圈");
        await(() -> !WXAPIFactory.sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        // Scene 1 is the WeChat SDK's timeline scene, chosen by the moments button.
        assertEquals(1, req.scene);
        assertEquals("黑眼视频", req.message.title);
        assertEquals("http://api.example:8001/c/info.htm", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void startupVersionCheckOffersOnlyANewerVersion() throws Exception {
        ActiMain main = start(ActiMain.class);
        // At the server's version, no update dialog follows once the loading dialog closes.
        await(() -> !main.loadingDialog.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Version 3 on the server makes a newly started main screen offer the update; the finally
        // restores 2.
        server.operator.setProperty("latest.version", "3");
        try {
            ActiMain again = start(ActiMain.class);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            server.operator.setProperty("latest.version", "2");
        }
    }

    /** The listener the pull view calls when it is pulled. */
    static PullToRefreshBase.OnRefreshListener2 refreshListener(PullToRefreshBase view) throws Exception {
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2) f.get(view);
    }
}
