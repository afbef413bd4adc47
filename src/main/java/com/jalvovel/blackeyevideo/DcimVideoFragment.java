package com.jalvovel.blackeyevideo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.jalvovel.android.AppContext;
import com.jalvovel.blackeyevideo.cache.LocalVideoDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcimVideoFragment extends LocalVideoFragment {

  /**
   * Shared by every scanning thread, so each use of it is wrapped in the synchronized block in
   * collectVideos.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");


  @Override public void refreshData() {
    new Thread(new DcimLoadTask(this)).start();
  }




  public static void scanFavoriteDirs(File file, JSONArray videoArray) {
    File[] files = file.listFiles();
    if(files == null) return;

    List<File> favoriteDirs = new ArrayList<File>();

    // 所有收藏的文件夹
    for (File dir : files) {
      // Only child directories whose name has 32 characters are checked for a "favorite"
      // subdirectory.
      if (dir.getName().length() == 32) {
        String path = dir.getAbsolutePath();
        if (!path.endsWith("/"))  { path += "/"; }

        File favDir = new File(path + "favorite");
        if (favDir.exists()) {
          favoriteDirs.add(favDir);
        }

      }
    }

    Collections.sort(favoriteDirs, new FavoriteDirComparator());
    for (File dir : favoriteDirs) {
      // Passing null puts collectVideos in database mode, so favorite videos are recorded in
      // LocalVideoDatabase instead of being returned in a list.
      collectVideos(dir, null);
    }
  }

  public static void collectVideos(File file, JSONArray videoArray) {
    if (file == null) { return; }
    File[] files = file.listFiles();
    if (files == null) { return; }

    for (File child : files) {

      if (child.isDirectory()) {

        // Every absolute path under the DCIM root contains "DC", so when called from
        // queryLocalVideos the whole tree is walked. The other two tests matter only for roots
        // elsewhere.
        String path = child.getAbsolutePath();

        if (child.getName().length() == 32  || path.contains("favorite") || path.contains("DC")) {
          // 32 位名称的目录、收藏目录或 DC 目录
          DcimVideoFragment.collectVideos(child, videoArray);
        }

      } else if (isVideoFile(child)) {
        // 是 视频文件
        JSONObject json = new JSONObject();

        String path = child.getAbsolutePath();
        long timestamp = child.lastModified();
        Date date = new Date(timestamp);
        String dateString;
        synchronized (dateFormat) { dateString = dateFormat.format(date); } // 两个扫描线程可同时到此

        try {
          json.put("timestamp", timestamp);
          json.put("video", path);
          json.put("date", dateString);
        } catch (JSONException e) {
          com.jalvovel.android.Logger.log(e);
        }

        // A null list means database mode. A row is inserted only when the path is not stored yet,
        // so rescans add no duplicates, and the row's date carries the full date and time rather
        // than the MM-dd list label.
        if (videoArray == null) {
          LocalVideoDatabase db = LocalVideoDatabase.getInstance(AppContext.application);
          String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
          if(!db.exists(path)) db.insert(path, dateTime);
        } else {
          videoArray.put(json);
        }
      }
    }
  }



// 类型 后缀 解析文件
  private static boolean isVideoFile(File file) {
    boolean r = false;
    // Empty files never count. A name ending in ".mp4" (case-sensitive) is accepted without
    // probing, any other name containing a dot is rejected, and only names without a dot are
    // probed for a video track.
    if (file.isFile() && file.length() != 0) {
      String name = file.getName();
      if (name.endsWith(".mp4")) {
        r = true;
      } else if (!name.contains(".")) {
        String path = file.getAbsolutePath();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
          mmr.setDataSource(path);
          String hasVideo = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
          // A missing metadata value makes equals throw; the exception lands in the catch below
          // and r stays false.
          r = hasVideo.equals("yes");
        } catch (Exception e) {
          // 无法解析的文件不算视频
        } finally {
          try { mmr.release(); } catch (java.io.IOException e) { com.jalvovel.android.Logger.log(e); }
        }
      }
    }
    return r;
  }



  // compose all the video files under DCIM directory
  @SuppressWarnings("deprecation")
  @Override public JSONArray queryLocalVideos() {
    JSONArray videoArray = new JSONArray();


    try {
      JSONObject json = new JSONObject();
      // This cell has no timestamp, so TimestampComparator treats it as Long.MAX_VALUE and it
      // stays at index 0 after sorting. onItemClick relies on that position.
      json.put("layout", R.layout.cell_take_picture);
      videoArray.put(json);
    } catch (JSONException e) {
      com.jalvovel.android.Logger.log(e);
    }

    File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);


    collectVideos(externalDir, videoArray);
    try {
      // The list is sorted newest first by lastModified milliseconds. If sorting throws, the
      // unsorted list is returned.
      videoArray = LocalVideoFragment.sortJsonArray(videoArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return videoArray;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {

      // Position 0 is the take-video cell that queryLocalVideos places first.
      if (position == 0) {
        Intent intent = new Intent(getActivity(), ActiRecordVideo.class);
        startActivityForResult(intent, 1);
        return;
      }

      String path = getPager().getAdapter().items.getJSONObject(position).getString("video");
      Intent intent = new Intent(getActivity(), ActiVideo.class);
      intent.putExtra("video", path);
      startActivityForResult(intent, 1);
    } catch (JSONException e) {
      com.jalvovel.android.Logger.log(e);
    }
  }


  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_FIRST_USER starts a rescan; any other result code leaves the list as it is.
    if (resultCode == Activity.RESULT_FIRST_USER) {
      refreshData();
    }
  }
}
