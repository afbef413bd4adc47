/*
 * Exercises shared helpers under Robolectric: the list adapter making a video thumbnail and
 * filling a nested list, the MP4 header check, size labels, and uploads or downloads started with
 * no callback.
 */
package com.jalvovel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvovel.blackeyevideo.AppTest;
import com.jalvovel.blackeyevideo.R;
import com.jalvovel.data.FileCache;
import com.jalvovel.data.VideoFiles;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

public class ToolkitTest extends AppTest {

    @Test
    public void localVideoThumbnailIsMadeFromAFrameAndKept() throws Exception {
        File video = videoFile(AppContext.application.getCacheDir(), "thumb.mp4");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View cell = activity.getLayoutInflater().inflate(R.layout.cell_local_video, new FrameLayout(activity), false);
        JsonListAdapter adapter = new JsonListAdapter(null, activity.getLayoutInflater(), R.layout.cell_local_video, null);

        // The shadow retriever has no frames of its own; this registers one for the path so
        // FileCache.load has a bitmap to compress.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        adapter.bindItem(cell, new org.json.JSONObject().put("video", video.getAbsolutePath()));
        // Binding the cell with a "video" path is what starts the thumbnail; await keeps running
        // the main looper until the cache file has bytes.
        await(() -> FileCache.fileFor(video.getAbsolutePath()).length() > 0);
        // The file now exists, so load returns it at once without decoding again.
        assertEquals(FileCache.fileFor(video.getAbsolutePath()), FileCache.load(video.getAbsolutePath()));
    }

    @Test
    public void aNestedListShowsItsRowsInTheRowLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.ListView replies = new android.widget.ListView(activity);
        replies.setTag("replies");
        FrameLayout row = new FrameLayout(activity);
        row.addView(replies);
        JsonListAdapter adapter = new JsonListAdapter(null, activity.getLayoutInflater(), R.layout.cell_index, null);
        // The row's ListView tagged "replies" matches the JSON key holding an array, so binding
        // gives it an adapter whose rows show each element's fields by tag.
        adapter.bindItem(row, new org.json.JSONObject().put("replies", new org.json.JSONArray().put(new org.json.JSONObject().put("title", "回复"))));
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals("回复", ((android.widget.TextView) reply.findViewWithTag("title")).getText().toString());
    }

    @Test
    public void onlyAnMp4ContainerIsAPlayableVideoAndSizesReadAsLabels() throws Exception {
        File dir = AppContext.application.getCacheDir();
        assertTrue(VideoFiles.isValidFile(videoFile(dir, "ok.mp4").getAbsolutePath()));
        File page = new File(dir, "page.mp4");
        // HTML saved under an .mp4 name fails because bytes 4 to 7 are not ftyp. The three-byte
        // file then fails the length check, and the missing file fails when it is opened.
        Files.write(page.toPath(), "<html>not found</html>".getBytes());
        assertFalse(VideoFiles.isValidFile(page.getAbsolutePath()));
        Files.write(page.toPath(), new byte[] {0, 0, 0});
        assertFalse(VideoFiles.isValidFile(page.getAbsolutePath()));
        assertFalse(VideoFiles.isValidFile(new File(dir, "none.mp4").getAbsolutePath()));

        assertEquals("1023B", VideoFiles.formatSize(1023));
        // 1536 × 1024 = 1572864 bytes, divided by 1048576, prints as 1.5MB.
        assertEquals("1.5MB", VideoFiles.formatSize(1536 * 1024));
    }

    @Test
    public void requestsWithoutACallbackFailQuietly() throws Exception {
        MultipartForm form = new MultipartForm().addPart(new FormDataPart("video", new File("/sdcard/none.mp4")));
        // A missing source file with no callback yields a request whose response is null rather
        // than an exception.
        assertEquals(null, HttpRequest.uploadForm("http://api.example:8001/api/add_video", form, false).response);

        File missing = FileUtils.downloadFile("http://api.example:8001/files/none.mp4", AppContext.application, null);
        for (int i = 0; i < 40; i++, Thread.sleep(25)) shadowOf(android.os.Looper.getMainLooper()).idle(); // its answer comes here
        // The download with a null callback must leave no file behind once its answer has run.
        assertFalse(missing.exists());
    }
}
