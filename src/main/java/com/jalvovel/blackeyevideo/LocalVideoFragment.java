package com.jalvovel.blackeyevideo;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovel.android.BaseListFragment;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.Logger;
import com.jalvovel.android.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalVideoFragment extends BaseListFragment
    implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


  @InjectView(id = R.id.progress) public TextView progressText;
  @InjectView(id = R.id.progress_view) public LinearLayout progressView;
  @InjectView(id = R.id.list) public PullToRefreshGridView gridView;

  /**
   * Percentage shown in progressText; only ProgressHandler changes it.
   */
  protected int progress = 0;
  /**
   * Created in onActivityCreated and null before that, which is why callers check it before
   * sending messages.
   */
  protected Handler handler;
  /**
   * Fetched lazily by DeleteClickListener on the first delete.
   */
  com.jalvovel.blackeyevideo.cache.LocalVideoDatabase videoRecordDb;


  @Override public void initViews() {
    layoutId = R.layout.frag_local_video;
  }

  @Override public void refreshData() {
    new Thread(new LocalLoadTask(this)).start();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getPager().setFragment(this);
    getPager().setPullView(gridView);
    getPager().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    getPager().setLayoutId(R.layout.cell_local_video);
    getPager().setup();
    // A Handler built without arguments binds to the calling thread's looper, here the main
    // thread, so messages sent from the load threads are handled on the main thread.
    this.handler = new ProgressHandler(this);
  }


  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      String path = getPager().getAdapter().items.getJSONObject(position).getString("video");
      Intent intent = new Intent(getActivity(), ActiVideo.class);
      intent.putExtra("video", path);
      getActivity().startActivity(intent);
    } catch (JSONException e) {
      Logger.toast(e);
    }
  }


  @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    new AlertDialog.Builder(getActivity())
        .setTitle(getString(R.string.app_name))
        .setMessage("是否删除文件？")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new DeleteClickListener(this, position))
        .show();
    // Returning true consumes the long press, so the item click does not also fire.
    return true;
  }


  public JSONArray queryLocalVideos() {
    // Rows arrive newest first by DATE_MODIFIED, and the list is sorted again below by the same
    // timestamp.
    Cursor cursor = getPager().getActivity().getContentResolver()
        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
            MediaStore.Video.Media.DATE_MODIFIED + " DESC");
    // With no cursor, or a cursor with no rows, the method returns null rather than an empty
    // array.
    if ((cursor != null) && (cursor.getCount() != 0)) {

      List<JSONObject> videoList = new ArrayList<JSONObject>();
      if (cursor.moveToFirst()) {
        int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        int videoUriIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        int dateIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
        int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

        do {
          JSONObject json = new JSONObject();

          int id = cursor.getInt(idIndex);
          long timestamp = cursor.getLong(dateIndex);
          long duration = cursor.getLong(durationIndex);
          // date-modified 是UNIX时间戳
          Date date = new Date(timestamp * 1000);
          SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
          String dateString = dateFormat.format(date);
          // Minutes are not wrapped at 60: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
          String durationString = String.format("%02d:%02d", duration / 60000, duration / 1000 % 60);
          String videoUri = cursor.getString(videoUriIndex);
          try {
            json.put("duration", durationString);
            json.put("timestamp", timestamp);
            json.put("video", videoUri);
            json.put("date", dateString);
            json.put("id", id);
            videoList.add(json);
          } catch (Exception exception) {
            Logger.log(exception);
          }
        } while (cursor.moveToNext());
      }
      cursor.close();
      return toSortedArray(videoList);
    }
    if (cursor != null) { cursor.close(); }
    return null;
  }


  public static JSONArray toSortedArray(List<JSONObject> videoList) {
    // Sorts the list in place, newest timestamp first; entries without a timestamp go to the
    // front.
    Collections.sort(videoList, new TimestampComparator());
    JSONArray videoArray = new JSONArray();
    for (JSONObject video : videoList) {
      videoArray.put(video);
    }
    return videoArray;
  }


  public static JSONArray sortJsonArray(JSONArray videoArray) throws JSONException {
    // The list is raw so it can hold the JSONArray's elements; each element is still cast to
    // JSONObject by the comparator during sorting.
    List jsonObjects = new ArrayList();
    for (int i = 0; i < videoArray.length(); i++) {
      Object json = videoArray.get(i);
      jsonObjects.add(json);
    }
    return toSortedArray(jsonObjects);
  }
}
