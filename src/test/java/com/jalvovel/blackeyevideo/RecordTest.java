/*
 * Drives the video recorder screen, ActiRecordVideo, under Robolectric. The first two tests
 * register a back camera with ShadowCamera, start the activity and then call the surface callbacks
 * by hand, because Robolectric's fake holder does not call them. The timer view both starts and
 * stops recording. RESULT_FIRST_USER marks a finished recording, whether the user stops it or the
 * surface goes away. The last test checks CameraSizeChooser's pick on its own.
 */
package com.jalvovel.blackeyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

public class RecordTest extends AppTest {

    @Test
    public void recordsUnderDcimCameraWithACountdownAndReturns() throws Exception {
        // Camera id 0 must be registered as back-facing before start so the activity has a camera
        // to open; the assert on the last opened id shows that it picked this one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActiRecordVideo record = start(ActiRecordVideo.class);
        for (SurfaceHolder.Callback callback : shadowOf(record.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(record.surfaceView.getHolder());
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(null, toast());

        record.timerView.performClick();
        assertTrue(record.isRecording);
        assertTrue(record.timerView.isSelected());
        // outputDir ends in a slash, so fileName can be appended to it as it is.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath() + "/",
                record.outputDir);
        assertTrue(record.fileName.matches("BE_\\d{8}_\\d{6}\\.mp4"));
        // The timer label counts once recording runs, and reaching 44 shows that at least one tick
        // has happened.
        await(() -> record.timerView.getText().toString().equals("44"));

        record.timerView.performClick();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(record).getResultCode());
        assertTrue(record.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void aLandscapeStartPreviewsInLandscapeAndLosingTheSurfaceEndsTheRecording() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActiRecordVideo record = start(ActiRecordVideo.class);
        java.util.Set<SurfaceHolder.Callback> callbacks = shadowOf(record.surfaceView).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceCreated(record.surfaceView.getHolder());
        int height = record.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height, record.surfaceView.getLayoutParams().height);
        // The preview keeps a 4:3 shape at full screen height: a 480-pixel height gives a width of
        // 640.
        assertEquals(height * 4 / 3, record.surfaceView.getLayoutParams().width);

        record.timerView.performClick();
        assertTrue(record.isRecording);
        // Losing the surface must stop a running recording and set the same result code as a stop
        // click.
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceDestroyed(record.surfaceView.getHolder());
        assertFalse(record.isRecording);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(record).getResultCode());
    }

    @Test
    public void bestSizeIsOneBothSupportNearestTheAskedSize() {
        Camera camera = Camera.open();
        // Camera.Size is an inner class, so a Camera instance is needed to build sizes; Size
        // equality compares width and height, so a new 1280x720 equals big.
        Camera.Size small = camera.new Size(320, 240), mid = camera.new Size(640, 480), big = camera.new Size(1280, 720);
        List<Camera.Size> preview = Arrays.asList(small, mid, big);
        // With null for the first list only the preview sizes count, and 640x480 is the one
        // nearest 600x400.
        assertEquals(mid, CameraSizeChooser.chooseBestSize(null, preview, 600, 400));
        // 320x240 and 1280x720 are in both lists, and 320x240 is the pick for 700x500.
        assertEquals(small, CameraSizeChooser.chooseBestSize(Arrays.asList(camera.new Size(1280, 720), small), preview, 700, 500));
        // With no size in both lists the expected pick is 320x240, not the 640x480 that lies
        // nearest 600x400.
        assertEquals(small, CameraSizeChooser.chooseBestSize(Arrays.asList(camera.new Size(176, 144)), preview, 600, 400));
        camera.release();
    }
}
