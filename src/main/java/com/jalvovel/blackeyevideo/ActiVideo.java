/*
 * Plays one video and drives sharing and watermarking of it. The video is either a local file
 * named by the "video" extra, or a remote one looked up by its "id" extra. A local file goes
 * straight from loadVideo into the VideoView. For a remote video, loadVideo sends a video_info
 * request, and sharing and watermarking later read videoInfo and treat null as a network failure.
 * Watermarking shows a converting countdown, then uploads the file, posts the watermark for a
 * known server id, or fetches the remote cover, with listener classes receiving each answer. A
 * five-minute timer on the cancel-group overlay ends in click_cancel_group, and a static list of
 * folder watchers is shared across instances until stopWatchingAll clears it.
 */
package com.jalvovel.blackeyevideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.Countdown;
import com.jalvovel.android.FileUtils;
import com.jalvovel.android.FormDataPart;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.Logger;
import com.jalvovel.android.MultipartForm;
import com.jalvovel.android.PrefStore;
import com.jalvovel.blackeyevideo.cache.VideoDatabase;
import com.jalvovel.blackeyevideo.cache.VideoRecord;
import com.jalvovel.data.FileCache;
import com.jalvovel.data.VideoFiles;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiVideo extends BaseActivity {

    /**
     * Inflated on the first show_dialog_video_converting and reused after that; onDestroy stops
     * the converting countdown only when this is non-null.
     */
    View convertingDialog;
    /**
     * Inflated on the first show_cancel_group; hide_cancel_group does nothing while it is still
     * null.
     */
    private View cancelGroupDialog;
    /**
     * Non-null only while the cancel-group countdown runs. stopCountdown cancels it and resets it
     * to null, and startCountdown calls stopCountdown first, so two timers never run at once.
     */
    private Timer countdownTimer;
    /**
     * Seconds left on the cancel-group countdown; startCountdown sets it to 300, and
     * onCountdownTick treats zero or below as expiry.
     */
    int countdownSeconds;
    private TimerTask countdownTask;
    private View watermarkDialog;
    /**
     * Looked up only when the watermark dialog is first inflated. postWatermark reads it while
     * watermarking is on, so show_watermark must have run before that.
     */
    private EditText watermarkInput;
    private TextView timerCountText;
    private IWXAPI wxApi;
    @InjectView(id = R.id.form)
    public View formView;
    private View rechargeTipsDialog;
    /**
     * Maps local file paths to VideoRecord entries; a record's serverId tells whether the file
     * already has a server-side id.
     */
    VideoDatabase videoDatabase;
    @InjectView(id = R.id.video) public VideoView videoView;
    /**
     * No method here assigns it. shareToFriends and click_watermark read its "video" and "cover"
     * fields and treat null as a failed network load.
     */
    JSONObject videoInfo;
    /**
     * Present only when the "video" extra was given; its presence sets isLocal and makes loadVideo
     * play the file instead of asking the server.
     */
    String videoPath;
    boolean isLocal = false;

    @InjectView(id = R.id.favorite_container)
    public View favoriteContainer;
    @InjectView(id = R.id.favorite_icon)
    public ImageView favoriteIcon;
    @InjectView(id = R.id.favorite)
    public TextView favoriteText;
    @InjectView(id = R.id.buy)
    public TextView buyText;
    /**
     * Taken from the "id" extra, 0 when absent, and sent as the id parameter of the video_info and
     * add_favorite requests.
     */
    public Integer videoId;

    @Override
    public void initViews() {
        layoutResId = R.layout.activity_video;
    }

    /**
     * show_dialog_video_converting sets its duration, format, target view and reset text before
     * every start.
     */
    private Countdown countdown = new ConvertingCountdown(this);

    final Handler uiHandler = new CountdownHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoDatabase = VideoDatabase.getInstance(this);
        videoPath = getIntent().getStringExtra("video");
        // A local screen hides the favourite icon and relabels the favourite control as delete,
        // which matches click_add_favorite routing local screens to delete.
        isLocal = videoPath != null;
        if (isLocal && favoriteIcon != null) {
            favoriteIcon.setVisibility(View.GONE);
        }
        if (isLocal) favoriteText.setText("删除视频");
        videoId = getIntent().getIntExtra("id", 0);
        loadVideo();
    }

    /**
     * Runs from both onCreate and onResume, so each resume restarts playback or sends the info
     * request again.
     */
    public void loadVideo() {
        if (videoPath != null) {
            VideoRecord rec = videoDatabase.findByPath(videoPath);
            // A file with no database record, or whose record already carries a serverId, is
            // labelled bought; only a record without a serverId shows not bought.
            if (rec == null || rec.serverId != null)
                buyText.setText("已购买");
            else
                buyText.setText("未购买");
            File f = new File(videoPath);
            if (f.exists()) {
                showVideoLength(f);
                // The VideoView is fetched again and gets a new MediaController on every call, so
                // repeated calls never share a controller.
                videoView = (VideoView) findViewById(R.id.video);
                MediaController controller = new MediaController(videoView.getContext());
                controller.show();
                videoView.setMediaController(controller);
                videoView.setVideoURI(Uri.parse(videoPath));
                videoView.start();
                videoView.requestFocus();
                videoView.setOnPreparedListener(new VideoPreparedListener(this, controller));
                videoView.setOnCompletionListener(new LoopPlaybackListener(this));
                videoView.setOnErrorListener(new PlaybackErrorListener(this, f));
            } else {
                showToast("文件不存在！");
            }
        } else {
            // Remote case: the server returns the video's details for videoId, and
            // VideoInfoCallback handles the answer.
            HttpRequest.request("http://api.video-service.example:8001/api/video_info", "id=" + videoId, new VideoInfoCallback(this));
        }
    }

    /**
     * Writes the file size as formatted by VideoFiles.formatSize into the R.id.length view, found
     * through the root view.
     */
    private void showVideoLength(File f) {
        String length = VideoFiles.formatSize(f.length());
        ((TextView) videoView.getRootView().findViewById(R.id.length)).setText(length);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Only opens the watermark dialog; it does not share anything by itself.
     */
    public void wx_group(View view) {
        show_watermark(view);
    }

    /**
     * Puts a TempFileObserver on every "video" or "draft" folder one level inside each account
     * directory under tencent/MicroMsg on external storage. It returns false with a toast when
     * MicroMsg is missing or cannot be listed, or when no such folder exists. For example, two
     * accounts that each have video and draft folders give four watchers and true.
     */
    final boolean startWatchingWeChat() {
        // Clearing first stops observers from earlier calls from piling up in the shared static
        // list.
        stopWatchingAll();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/";
        File micromsg = new File(path);
        if (!micromsg.exists() || micromsg.listFiles() == null) {
            showToast(getString(R.string.notice_no_wechat));
            return false;
        } else {
            File[] weChatAccounts = micromsg.listFiles();
            for (File account : weChatAccounts) {
                if (account.isDirectory() && account.listFiles() != null) {
                    File[] folders = account.listFiles();
                    for (File folder : folders) {
                        if (folder.isDirectory() && (folder.getName().equals("video") || folder.getName().equals("draft"))) {
                            path = folder.getAbsolutePath();
                            TempFileObserver observer = new TempFileObserver(path, this);
                            observer.startWatching();
                            watchers.add(observer);
                        }
                    }
                }
            }
            if (watchers.isEmpty()) {
                showToast(getString(R.string.notice_start_wechat));
                return false;
            }
        }
        return true;
    }

    /**
     * Static, so every instance of this activity shares it and it outlives any one of them;
     * stopWatchingAll is the only place that empties it.
     */
    private static final List<TempFileObserver> watchers = new LinkedList<>();

    public static void stopWatchingAll() {
        // Each observer is stopped before the list is cleared, so none keeps delivering events
        // after it is dropped.
        for (TempFileObserver w : watchers) {
            w.stopWatching();
        }
        watchers.clear();
    }

    public void wx_friends(View view) throws IOException {
        shareToFriends(view);
    }

    /**
     * Creates and registers the WeChat API on first use and stops with a toast when WeChat is
     * missing. A local file then goes to the system share intent. A remote video's file is
     * downloaded from the path in videoInfo's "video" field, and VideoFileCallback receives the
     * download.
     */
    private void shareToFriends(final View view) throws IOException {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!wxApi.isWXAppInstalled()) {
            Logger.toast(getString(R.string.notice_no_wechat));
            return;
        }

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (isLocal) {
            shareVideoFile(videoPath);
        } else {
            String videoUrl = "";
            if (videoInfo == null) {
                showToast("网络连接失败！");
                return;
            }
            try {
                videoUrl = videoInfo.getString("video");
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("视频不存在");
                return;
            }
            // The relative path from the JSON is appended after the server root and a slash to
            // form the download URL.
            FileUtils.downloadFile("http://api.video-service.example:8001/" + videoUrl, this, new VideoFileCallback(this));
        }
    }

    /**
     * Shows the converting dialog and hides the watermark dialog before any asynchronous work
     * starts. A local file is uploaded first when its record has no serverId; otherwise the
     * watermark is posted for the existing id. A remote video's cover is downloaded and passed to
     * CoverUploadCallback.
     */
    public void click_watermark(View view) throws IOException {
        show_dialog_video_converting(null);
        hide_watermark(null);
        if (isLocal) {
            // 已下载的视频， 取云端视频ID
            VideoRecord rec = videoDatabase.findByPath(videoPath);
            if (rec.serverId == null) {
                uploadVideo(new File(videoPath));
            } else {
                postWatermark(rec.serverId);
            }
        } else {
            try {
                // This early exit hides the converting dialog again, so its countdown stops when
                // there is nothing to wait for.
                if (videoInfo == null) {
                    hide_dialog_video_converting(null);
                    showToast("网络连接失败！");
                    return;
                }
                final String coverUrl = videoInfo.getString("cover");
                FileUtils.downloadFile("http://api.video-service.example:8001" + coverUrl, this, new CoverUploadCallback(this));
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Inflates the overlay into the content root on first use and re-shows it on later calls;
     * every call restarts the five-minute countdown from the beginning.
     */
    public void show_cancel_group(View view) {

        // 显示 取消 对话框
        if (cancelGroupDialog == null) {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            LayoutInflater inflater = getLayoutInflater();
            inflater.inflate(R.layout.dialog_cancel_group, rootView);
            cancelGroupDialog = rootView.findViewById(R.id.dialog_cancel_group);
            // Only assigned here, so onCountdownTick depends on the overlay having been inflated.
            timerCountText = (TextView) cancelGroupDialog.findViewById(R.id.timer_count);
        } else {
            cancelGroupDialog.setVisibility(View.VISIBLE);
            cancelGroupDialog.bringToFront();
        }

        // 5分钟倒计时， 自动取消
        startCountdown();
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void startCountdown() {
        stopCountdown();
        countdownSeconds = 5 * 60;
        countdownTimer = new Timer();
        countdownTask = new CountdownTask(this);
        // No initial delay and a 1000 ms period, so the first tick runs at once and then once per
        // second.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static watchers and the timer would otherwise outlive the activity.
        stopWatchingAll();
        stopCountdown();
        if (convertingDialog != null) countdown.stop();
    }

    /**
     * At zero or below it runs click_cancel_group. Otherwise it shows the remaining seconds: with
     * 300 left the label reads "300秒后自动取消".
     */
    final void onCountdownTick() {
        if(countdownSeconds <= 0) {
            click_cancel_group(null);
        }
        else {
            String text = String.format("%s秒后自动取消", countdownSeconds);
            timerCountText.setText(text);
        }
    }

    /**
     * Inflates or re-shows the watermark dialog and prefills the text from the "watermark"
     * preference. It restores the toggle from whether the "is_watermark" preference exists at all,
     * not from its value.
     */
    public void show_watermark(View view) {
        if (watermarkDialog == null) {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            LayoutInflater inflater = getLayoutInflater();
            inflater.inflate(R.layout.dialog_watermark, rootView);
            watermarkDialog = rootView.findViewById(R.id.dialog_watermark);
            watermarkInput = (EditText) findViewById(R.id.watermark_text);
        } else {
            watermarkDialog.setVisibility(View.VISIBLE);
            watermarkDialog.bringToFront();
        }

        String watermark = new PrefStore().get("watermark");
        if (watermark != null)
            watermarkInput.setText(watermark);

        watermarkEnabled = (new PrefStore()).get("is_watermark") != null;
        // updateWatermarkCheckboxes writes the toggle back to preferences, so the checkboxes and
        // the stored flag stay in step.
        updateWatermarkCheckboxes();
    }

    public void hide_watermark(View view) {
        if (watermarkDialog != null) {
            watermarkDialog.setVisibility(View.GONE);
        }
    }

    public void hide_cancel_group(View view) {
        if (cancelGroupDialog != null) {
            cancelGroupDialog.setVisibility(View.GONE);
            stopCountdown();
        }
    }

    /**
     * show_watermark replaces this starting value with the stored flag; postWatermark sends text
     * only while it is true.
     */
    private boolean watermarkEnabled = true;
    /**
     * Set by the wipe_watermark checkbox; when true, postWatermark adds meipai=1 to the request.
     */
    private boolean addMeipaiTag = false;

    public void click_checked_watermark(View view) {
        watermarkEnabled = true;
        updateWatermarkCheckboxes();
    }

    public void click_unchecked_watermark(View view) {
        watermarkEnabled = false;
        updateWatermarkCheckboxes();
    }

    public void wipe_watermark(View view) {
        // Clicks from views that are not CheckBoxes leave addMeipaiTag unchanged.
        if (view instanceof CheckBox) {
            addMeipaiTag = ((CheckBox) view).isChecked();
        }
    }

    /**
     * Keeps the two checkboxes opposite to each other and stores the choice as the presence or
     * absence of is_watermark.
     */
    private void updateWatermarkCheckboxes() {
        ((CheckBox) findViewById(R.id.checked_watermark)).setChecked(watermarkEnabled);
        ((CheckBox) findViewById(R.id.unchecked_watermark)).setChecked(!watermarkEnabled);

        if (watermarkEnabled)
            (new PrefStore()).put("is_watermark", "true");
        else
            (new PrefStore()).remove("is_watermark");
    }

    /**
     * 检查微信是否被安装
     *
     * @param context
     * @return true 为已安装
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package and stops at the first com.tencent.mm match; a null list
        // counts as not installed.
        boolean bRet = false;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mm")) {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * The context argument is used only for the install check; the launch itself goes through this
     * activity's package manager.
     */
    public boolean openWeChat(Activity context) {
        boolean flag = true;
        if (isWeChatInstalled(context)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            startActivity(intent);
        } else {
            hide_cancel_group(null);
            showToast(getString(R.string.notice_no_wechat));
            flag = false;
        }
        return flag;
    }

    /**
     * Also the expiry action of the countdown. Removing video_file matters to onResume, which
     * hides the overlay when that preference is absent.
     */
    public void click_cancel_group(View view) {
        (new PrefStore()).remove("video_file"); // 清理数据
        stopWatchingAll();
        hide_cancel_group(null);
        // hide_cancel_group stops the timer only when the overlay exists, so this call also covers
        // the case where it was never inflated.
        stopCountdown();
    }

    /**
     * Works only on local screens; the confirmation dialog leaves the actual removal to
     * DeleteVideoClickListener.
     */
    public void delete(View view) {
        if (!isLocal) return;

        // 是否删除
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("是否删除文件？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DeleteVideoClickListener(this))
                .show();
    }

    public void click_add_favorite(final View view) {
        if (isLocal) {
            delete(view);
            return;
        }
        TextView text = (TextView) view.findViewById(R.id.favorite);
        // Sends videoId to add_favorite and gives FavoriteCallback the favourite label found
        // inside the clicked view.
        HttpRequest.request("/api/add_favorite", "id=" + videoId, new FavoriteCallback(this, text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no video_file preference left (click_cancel_group removes it), the cancel overlay
        // is hidden before the video is loaded again.
        if ((new PrefStore()).get("video_file") == null) {
            hide_cancel_group(null);
        }
        loadVideo();
    }

    /**
     * Inflates the converting overlay once and resets its text on later shows. It then restarts
     * the countdown with a duration of 30, a bare "%s" format and an empty reset text.
     */
    public void show_dialog_video_converting(View view) {

        if (convertingDialog == null) {
            // 显示 正在转码对话框
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            LayoutInflater inflater = getLayoutInflater();
            inflater.inflate(R.layout.dialog_video_converting, rootView);
            convertingDialog = rootView.findViewById(R.id.dialog_video_converting);
        } else {
            ((TextView)convertingDialog.findViewById(R.id.text)).setText("视频转码正在倒计时, 请稍等...");
            convertingDialog.setVisibility(View.VISIBLE);
            convertingDialog.bringToFront();
        }

        countdown.duration = 30;
        countdown.format = "%s";
        // Bound on every start because R.id.countdown_text exists only after the overlay is
        // inflated.
        countdown.button = (TextView) findViewById(R.id.countdown_text);
        countdown.resetText = "";
        countdown.start();
    }

    public void hide_dialog_video_converting(View view) {
        // Stops the countdown even when the dialog was never inflated.
        countdown.stop();
        if (convertingDialog != null) {
            convertingDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a multipart form with the file named video.mp4, a cover from FileCache, and the
     * duration, width and height from MediaMetadataRetriever. It posts the form to add_video, and
     * AddVideoCallback receives the file's absolute path.
     */
    private void uploadVideo(File videoFile) throws IOException {
        if (!videoFile.exists()) {
            hide_dialog_video_converting(null);
            showToast("错误(04):找不到视频文件");
            return;
        }

        // 上传视频文件
        MultipartForm form = new MultipartForm();
        form.addPart(new FormDataPart("video", videoFile, "video.mp4"));

        // 上传文件的缩略图
        File thumb = FileCache.load(videoFile.getAbsolutePath());
        form.addPart(new FormDataPart("cover", thumb));

        // 获取视频的时长和尺寸
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Metadata failures are only logged, so the form is still sent without whichever of the
        // three parts were not yet added. release runs in every case.
        try {
            mmr.setDataSource(videoFile.getAbsolutePath());
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            form.addPart(new FormDataPart("duration", duration));
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            form.addPart(new FormDataPart("width", width));
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            form.addPart(new FormDataPart("height", height));
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            mmr.release();
        }
        // This local shadows the videoPath field and holds the absolute path of the uploaded file.
        String videoPath = videoFile.getAbsolutePath();
        String url = "http://api.video-service.example:8001/api/add_video";
        HttpRequest.uploadForm(url, form, new AddVideoCallback(this, videoPath));
    }

    /**
     * Sends the id, the optional meipai flag and the URL-encoded watermark text. With watermarking
     * off the text stays empty: id 7 with meipai on gives "id=7&meipai=1&text=". The raw text is
     * saved before encoding so show_watermark can prefill it next time.
     */
    void postWatermark(Object id) {
        String text = "";
        if (watermarkEnabled) {
            text = watermarkInput.getText().toString();
            (new PrefStore()).put("watermark", text);
            try {
                text = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.log(e);
                hide_dialog_video_converting(null);
                showToast("请重新输入文字水印");
                return;
            }
        }
        String params = "id=" + id;
        if (addMeipaiTag) params += "&meipai=1";
        params += "&text=" + text;
        HttpRequest.request("http://api.video-service.example:8001/watermark/post", params, new ConvertVideoCallback(this));
    }

    public void turn_to_recharge(View view) {
        startActivity(new Intent(this, ActiRecharge.class));
    }

    public void hide_dialog_tips_recharge(View view) {
        if (rechargeTipsDialog != null) {
            rechargeTipsDialog.setVisibility(View.GONE);
        }
    }

    public void shareVideoFile(String filePath) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("video/*");
        Uri uri = Uri.fromFile(new File(filePath));
        it.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(it);
    }
}
