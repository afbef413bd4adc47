/*
 * Shows a back-camera preview in a SurfaceView and records one MP4 clip with MediaRecorder, then
 * finishes the activity. Preview layout and rotation come from the display size when the activity
 * is created or reconfigured. The camera is opened by the surface callback and released when the
 * surface or activity goes away. The start view toggles recording: the first press pins the
 * orientation, reopens the camera, configures the recorder and starts the countdown; the second
 * press stops, releases everything and returns RESULT_FIRST_USER. The camera is unlocked after
 * each preview start so MediaRecorder can take it, and releaseCamera locks it again before
 * release.
 */
package com.jalvovel.blackeyevideo;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.Countdown;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ActiRecordVideo extends BaseActivity {

    @InjectView(id = R.id.surface_view)
    public SurfaceView surfaceView;
    @InjectView(id = R.id.tv_timer)
    public TextView timerView;

    private SurfaceHolder surfaceHolder;

    private Camera camera;

    private int screenWidth;

    private int screenHeight;

    private RelativeLayout.LayoutParams layoutParams;

    private MediaRecorder mediaRecorder;

    /**
     * Degrees passed to both Camera.setDisplayOrientation and MediaRecorder.setOrientationHint: 90
     * in portrait, 0 in landscape, recomputed wherever the layout is sized.
     */
    private int displayOrientation = 90;

    /**
     * Configured in onCreate, started only after mediaRecorder.start() succeeds and stopped in
     * stopRecording.
     */
    private Countdown timer = new RecordCountdown(this);

    /**
     * Becomes true only once the recorder has started; it decides whether start() stops or begins
     * a clip and whether surfaceDestroyed stops one.
     */
    boolean isRecording = false;

    /**
     * The initial 320x240 supplies the 4:3 ratio for the first layout; openCamera and
     * startRecording overwrite both with the size actually chosen.
     */
    int previewWidth = 320;
    int previewHeight = 240;

    /**
     * outputDir is resolved once and cached, while fileName changes on every getOutputPath call;
     * stopRecording joins them to delete a clip that failed to stop.
     */
    String outputDir;
    String fileName;

    @Override
    public void initViews() {
        // Android accepts window features only before content is added to the window.
        requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutResId = R.layout.activity_record_video_port;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display follows the sensor until start() pins it for the recording.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        timer.duration = 45;
        timer.format = "%s";
        timer.button = timerView;
        timer.resetText = "";
        setupSurface();
    }

    /**
     * Sizes the preview for the orientation at creation, as onConfigurationChanged does: in
     * portrait full width, with height = width * previewWidth / previewHeight (720 * 320 / 240 =
     * 960 px); in landscape full height. The camera opens only once the surface exists, through
     * the callback.
     */
    private void setupSurface() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        boolean landscape = screenWidth > screenHeight;
        displayOrientation = landscape ? 0 : 90;
        layoutParams = landscape
                ? new RelativeLayout.LayoutParams(screenHeight * previewWidth / previewHeight, screenHeight)
                : new RelativeLayout.LayoutParams(screenWidth, screenWidth * previewWidth / previewHeight);
        layoutParams.addRule(landscape ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.CENTER_VERTICAL);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceCallback());
        // Older platform versions need push buffers for a camera preview surface; newer ones
        // ignore the call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Skips opening when a camera is already held, so a recreated surface does not open it
            // a second time.
            if (camera == null)
                openCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Preview cannot draw without its surface, so the camera goes with it, after the
            // recording that uses it has been stopped and kept.
            if (isRecording)
                stopRecording();
            // Runs after stopRecording when a clip was in progress, and on its own otherwise;
            // releaseCamera does nothing when the camera is already null.
            releaseCamera();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (screenWidth > screenHeight) {
            displayOrientation = 0;
            layoutParams = new RelativeLayout.LayoutParams(
                    screenHeight * previewWidth / previewHeight, screenHeight);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            displayOrientation = 90;
            layoutParams = new RelativeLayout.LayoutParams(
                    screenWidth, screenWidth * previewWidth / previewHeight);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // When a holder already exists, the camera is reopened at once so the new layoutParams and
        // displayOrientation take effect; openCamera releases the old camera first.
        if (surfaceHolder == null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(new SurfaceCallback());
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else
            openCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseRecorder();
        releaseCamera();
    }

    /**
     * lock() takes the camera back from MediaRecorder after the unlock that follows each preview
     * start. Setting the field to null is what surfaceCreated and the later release calls test, so
     * calling this twice is harmless.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    /**
     * Keeps the last sorted size whose width is at most 320 and stops at the first wider one. For
     * the order 176x144, 320x240, 640x480 it picks 320x240; if the first size is already wider,
     * that first size is used.
     */
    private void openCamera() {
        releaseCamera();
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            Camera.Parameters parameters = camera.getParameters();
            setContinuousFocus(parameters);
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Collections.sort(sizes, new PreviewSizeComparator(this));
            Camera.Size size = sizes.get(0);
            for (Camera.Size temp : sizes) {
                if (temp.width > 320)
                    break;
                size = temp;
            }
            previewWidth = size.width;
            previewHeight = size.height;
            parameters.setPreviewSize(previewWidth, previewHeight);
            // Applies the layout computed in setupSurface or onConfigurationChanged; this method
            // does not recompute it.
            surfaceView.setLayoutParams(layoutParams);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Hands the camera to the MediaRecorder that startRecording will attach.
            camera.unlock();
        } catch (Exception e) {
            Logger.log(e);
            showToast(getString(R.string.fail_init_camera));
            releaseCamera();
            try {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                Collections.sort(sizes, new PictureSizeComparator(this));
                Camera.Size size = sizes.get(0);
                for (Camera.Size temp : sizes) {
                    if (temp.width > 320)
                        break;
                    size = temp;
                }
                previewWidth = size.width;
                previewHeight = size.height;
                surfaceView.setLayoutParams(layoutParams);
                parameters.setPreviewSize(previewWidth, previewHeight);
                camera.setParameters(parameters);
                camera.setDisplayOrientation(displayOrientation);
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
                camera.unlock();
            } catch (Exception e1) {
                Logger.log(e1);
                showToast(getString(R.string.fail_init_camera));
                releaseCamera();
            }
        }
    }

    /**
     * Each call makes a new name with one-second resolution, so two calls within the same second
     * return the same path.
     */
    public String getOutputPath() {
        if (outputDir == null) {
            outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + "/Camera/";
            File file = new File(outputDir);
            if (!file.exists())
                file.mkdirs();
        }
        fileName = "BE_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        return outputDir + fileName;
    }

    /**
     * Picks the first supported mode, in the order the camera lists them, whose name contains
     * "continuous"; if none matches, the focus mode is left unchanged.
     */
    private void setContinuousFocus(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        for (String mode : modes) {
            if (mode.contains("continuous")) {
                parameters.setFocusMode(mode);
                break;
            }
        }
    }

    /**
     * Opens the camera afresh, so its size is chosen against the video sizes as well as the
     * preview sizes. The same width and height go to setPreviewSize and setVideoSize so the
     * recording matches the preview.
     */
    private void startRecording() {
        try {
            releaseCamera();
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("orientation", "portrait");
            setContinuousFocus(parameters);
            Camera.Size size = CameraSizeChooser.chooseBestSize(
                    parameters.getSupportedVideoSizes(),
                    parameters.getSupportedPreviewSizes(),
                    previewWidth, previewHeight);
            previewWidth = size.width;
            previewHeight = size.height;
            surfaceView.setLayoutParams(layoutParams);
            parameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            camera.unlock();

            if (mediaRecorder == null)
                mediaRecorder = new MediaRecorder();
            // A reused recorder must return to its idle state before its sources and format can be
            // set again.
            mediaRecorder.reset();
            if (camera != null)
                mediaRecorder.setCamera(camera);
            mediaRecorder.setOrientationHint(displayOrientation);
            // MediaRecorder requires sources before the output format, and the format before the
            // encoders, size, file and bit rates; prepare() must come before start().
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(previewWidth, previewHeight);
            mediaRecorder.setOutputFile(getOutputPath());
            // The video bit rate is 512 * 1024 = 524288 bit/s; audio is 128 * 1024 = 131072 bit/s.
            mediaRecorder.setVideoEncodingBitRate(512 * 1024);
            mediaRecorder.setAudioEncodingBitRate(128 * 1024);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            timer.start();
            isRecording = true;
            timerView.setSelected(isRecording);
        } catch (Exception e) {
            // Any failure in opening, configuring or starting releases both the recorder and the
            // camera, and isRecording stays false.
            releaseRecorder();
            releaseCamera();
            e.printStackTrace();
            showToast(getString(R.string.fail_record_video));
        }
    }

    /**
     * Setting the field to null makes the next startRecording build a new recorder.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * The error listener and preview display are cleared before stop(). stop() throws a
     * RuntimeException if no valid data was recorded; the file then holds no video and is deleted.
     */
    private void stopRecording() {
        // Cleared first, so no later path can treat the recorder as still recording while it is
        // being torn down.
        isRecording = false;
        timer.stop();
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Logger.log(e);
            new File(outputDir + fileName).delete();
        }
        releaseRecorder();
        releaseCamera();

        // One clip per visit: the caller gets RESULT_FIRST_USER and the activity closes.
        setResult(RESULT_FIRST_USER);
        finish();

        timerView.setSelected(isRecording);
    }

    /**
     * Acts as a toggle on isRecording.
     */
    public void start(View view) {
        if (isRecording)
            stopRecording();
        else {
            // The orientation is locked to whatever the screen currently shows, so the display
            // stops following the sensor while the clip records.
            if (screenWidth > screenHeight)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            startRecording();
        }
    }
}
