package com.jalvovel.blackeyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

public class RecordTest extends AppTest {

    @Test
    public void recordsUnderDcimCameraWithACountdownAndReturns() throws Exception {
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
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath() + "/",
                record.outputDir);
        assertTrue(record.fileName.matches("BE_\\d{8}_\\d{6}\\.mp4"));
        await(() -> record.timerView.getText().toString().equals("44"));

        record.timerView.performClick();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(record).getResultCode());
        assertTrue(record.isFinishing());
    }
}
