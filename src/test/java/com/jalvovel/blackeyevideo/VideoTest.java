/*
 * Covers the video detail screen, ActiVideo, opened either for a server video by an int "id" extra
 * or for a file on the device by a "video" path extra. The tests cover playback, favouriting or
 * deleting, sharing through the system share, and the watermark group send to WeChat. Each test
 * first sets up its inputs (login, upload, PrefStore values, a fake WeChat folder) and then drives
 * the screen by clicking views found by their text. Errors show as toasts, which the tests compare
 * by exact text. staticField reaches a private static list of FileObservers so a test can deliver
 * a file event by hand.
 */
package com.jalvovel.blackeyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovel.android.AppContext;
import com.jalvovel.android.PrefStore;
import com.jalvovel.blackeyevideo.cache.VideoDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

public class VideoTest extends AppTest {

    /**
     * A value that is not an Integer is cast to String, so any other type throws
     * ClassCastException, while null goes in as a null string extra.
     */
    static ActiVideo open(String key, Object value) {
        Intent intent = new Intent(AppContext.application, ActiVideo.class);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else intent.putExtra(key, (String) value);
        return start(ActiVideo.class, intent);
    }

    static String text(ActiVideo video, int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    @Test
    public void remoteVideoPlaysInALoopAndCanBeFavourited() throws Exception {
        login("13900000021");
        int id = upload(videoFile(AppContext.application.getCacheDir(), "remote.mp4"));
        ActiMain main = start(ActiMain.class);
        click(main, "收藏");
        // Opening the favourites tab first fills the FavoriteFragment entry of AppContext.cache,
        // which favouriting must later drop.
        await(() -> AppContext.cache.containsKey(FavoriteFragment.class.getName()));

        ActiVideo video = open("id", id);
        // The uploaded file is 2048 bytes, shown as 2.0KB (2048 / 1024), and waiting on this text
        // waits for the video's info to arrive.
        await(() -> "2.0KB".equals(text(video, R.id.length)));
        assertEquals("title", view(video, "视频" + id).getTag());
        // The player is handed a path to a file on the device that holds all 2048 bytes.
        assertEquals(2048, new File(shadowOf(video.videoView).getVideoPath()).length());
        // Ending playback restarts it: after the completion callback the player is back in START,
        // which is how the loop works.
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());

        video.favoriteContainer.performClick();
        await(() -> "已收藏".equals(video.favoriteText.getText().toString()));
        assertFalse(AppContext.cache.containsKey(FavoriteFragment.class.getName()));
        click(main, "收藏");
        await(() -> main.favoriteFragment.getPager().getAdapter().getCount() == 1);
    }

    @Test
    public void localVideoPlaysWithItsSizeAndIsDeletedAfterTheDialog() throws Exception {
        ActiVideo missing = open("video", "/sdcard/none.mp4");
        // A path with nothing behind it gives this toast as the screen starts, with no wait.
        assertEquals("文件不存在！", toast());

        File file = videoFile(AppContext.application.getCacheDir(), "local.mp4");
        ActiVideo video = open("video", file.getAbsolutePath());
        assertEquals("2.0KB", text(video, R.id.length));
        assertEquals("未购买", text(video, R.id.buy));
        assertEquals(file.getAbsolutePath(), shadowOf(video.videoView).getVideoURIString());
        // For a local file the favourite control shows no icon, and its label turns it into a
        // delete button.
        assertEquals(View.GONE, video.favoriteIcon.getVisibility());

        assertEquals("删除视频", video.favoriteText.getText().toString());
        video.favoriteContainer.performClick();
        // The positive button removes the file; the wait covers any delay before it is gone, and
        // the screen then returns result code 1 and finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !file.exists());
        assertEquals(1, shadowOf(video).getResultCode());
        assertTrue(video.isFinishing());
    }

    @Test
    public void shareToFriendsSendsTheFileToTheSystemShare() throws Exception {
        File file = videoFile(AppContext.application.getCacheDir(), "share.mp4");
        ActiVideo local = open("video", file.getAbsolutePath());
        click(local, "分享给好友");
        // Without WeChat installed, sharing stops at a toast and starts nothing.
        assertEquals("请先安装微信", toast());

        installWeChat();
        click(local, "分享给好友");
        // With WeChat installed, a local video is shared as the file itself through ACTION_SEND
        // with a file Uri in EXTRA_STREAM.
        Intent send = nextStarted(local);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        int id = upload(file);
        ActiVideo remote = open("id", id);
        // Sharing a server video needs its info loaded first; what gets shared is a download of
        // the same length, ending in .mp4.
        await(() -> remote.videoInfo != null);
        click(remote, "分享给好友");
        Uri downloaded = nextStarted(remote).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(downloaded.getPath()).length() == file.length());
        assertTrue(downloaded.getPath().endsWith(".mp4"));

        // Id 99999 has no video, so loading ends in one toast, and sharing afterwards toasts
        // 网络连接失败！.
        ActiVideo missing = open("id", 99999);
        await(() -> "视频不存在".equals(toast()));
        click(missing, "分享给好友");
        assertEquals("网络连接失败！", toast());
    }

    @Test
    public void watermarkUploadsALocalVideoAndReplacesWhatWeChatWrites() throws Exception {
        installWeChat();
        // WeChat's video folder is faked under external storage, and the watermark flow looks
        // there for what WeChat writes.
        File wechatVideos = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/0123456789abcdef0123456789abcdef/video");
        wechatVideos.mkdirs();
        File file = videoFile(AppContext.application.getCacheDir(), "mark.mp4");
        // A frame and a 3000 ms duration are registered for this path so the shadow retriever can
        // answer for it.
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        new PrefStore().put("watermark", "我的水印");
        ActiVideo video = open("video", file.getAbsolutePath());

        click(video, "加水印群发");
        EditText input = (EditText) video.findViewById(R.id.watermark_text);
        assertEquals("我的水印", input.getText().toString());
        assertFalse(((CheckBox) video.findViewById(R.id.checked_watermark)).isChecked());
        click(video, "加水印");
        // Ticking the watermark box stores is_watermark in PrefStore as the string true.
        assertEquals("true", new PrefStore().get("is_watermark"));
        // After 确定 the converting dialog shows. The cancel-group dialog replaces it once the video
        // has a serverId, its converted file's path is in video_file and WeChat has been started.
        click(video, "确定");
        assertEquals(View.VISIBLE, video.convertingDialog.getVisibility());

        await(() -> video.findViewById(R.id.dialog_cancel_group) != null);
        assertEquals(View.GONE, video.convertingDialog.getVisibility());
        assertNotNull(VideoDatabase.getInstance(video).findByPath(file.getAbsolutePath()).serverId);
        String converted = new PrefStore().get("video_file");
        assertTrue(new File(converted).length() == file.length());
        assertEquals("com.tencent.mm", nextStarted(video).getComponent().getPackageName());
        await(() -> text(video, R.id.timer_count).endsWith("秒后自动取消"));

        // Simulates WeChat writing its own 10-byte file, and the CLOSE_WRITE event is delivered to
        // the first watcher by hand.
        Files.write(new File(wechatVideos, "wx.mp4").toPath(), new byte[10]);
        List<FileObserver> watchers = staticField(ActiVideo.class, "watchers");
        watchers.get(0).onEvent(FileObserver.CLOSE_WRITE, "wx.mp4");
        await(() -> video.findViewById(R.id.dialog_cancel_group).getVisibility() == View.GONE);
        // The watcher overwrites WeChat's file with the converted video (here the same length as
        // the source), closes the dialog and clears video_file.
        assertEquals(file.length(), new File(wechatVideos, "wx.mp4").length());
        assertEquals(null, new PrefStore().get("video_file"));

        // With the account's video folder gone, the flow reports that WeChat is not started and
        // logged in.
        assertTrue(new File(wechatVideos, "wx.mp4").delete() && wechatVideos.delete());
        click(video, "加水印群发");
        click(video, "确定");
        await(() -> "请先启动微信并登录".equals(toast()));

        File micromsg = wechatVideos.getParentFile().getParentFile();
        // With MicroMsg turned into a plain file that lists nothing, the flow reports WeChat as
        // not installed, although its package is present.
        assertTrue(wechatVideos.getParentFile().delete() && micromsg.delete() && micromsg.createNewFile()); // lists nothing
        click(video, "加水印群发");
        click(video, "确定");
        await(() -> "请先安装微信".equals(toast()));
    }

    @Test
    public void watermarkReportsAMissingFileAFailedUploadAndMissingInfo() throws Exception {
        // A missing file fails at once with error 04, with no wait, and no converting dialog stays
        // up.
        ActiVideo gone = open("video", new File(AppContext.application.getCacheDir(), "gone.mp4").getAbsolutePath());
        gone.show_watermark(null);
        click(gone, "确定");
        assertEquals("错误(04):找不到视频文件", toast());
        assertEquals(View.GONE, gone.convertingDialog.getVisibility());

        // Unlike mark.mp4, this file has no frame registered, and the flow stops with 请上传视频和封面.
        File noCover = videoFile(AppContext.application.getCacheDir(), "nocover.mp4");
        ActiVideo local = open("video", noCover.getAbsolutePath());
        local.show_watermark(null);
        click(local, "确定");
        await(() -> "请上传视频和封面".equals(toast()));
        assertEquals(View.GONE, local.convertingDialog.getVisibility());

        ActiVideo remote = open("id", 99999);
        await(() -> "视频不存在".equals(toast()));
        remote.show_watermark(null);
        click(remote, "确定");
        assertEquals("网络连接失败！", toast());
    }

    @Test
    public void groupSendCancelsItselfWhenTheCountdownEnds() throws Exception {
        // video_file is set beforehand because the cancel-group dialog clears it when its
        // countdown runs out.
        new PrefStore().put("video_file", "/sdcard/x.mp4");
        ActiVideo video = open("video", videoFile(AppContext.application.getCacheDir(), "g.mp4").getAbsolutePath());
        video.show_cancel_group(null);
        // The countdown text starts at 299 seconds left; setting countdownSeconds to 1 ends it on
        // the next tick, which hides the dialog and clears video_file.
        await(() -> text(video, R.id.timer_count).equals("299秒后自动取消"));
        video.countdownSeconds = 1;
        await(() -> video.findViewById(R.id.dialog_cancel_group).getVisibility() == View.GONE);
        assertEquals(null, new PrefStore().get("video_file"));
    }

    @SuppressWarnings("unchecked")
    static <T> T staticField(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }
}
