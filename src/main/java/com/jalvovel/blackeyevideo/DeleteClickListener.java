package com.jalvovel.blackeyevideo;

import android.content.DialogInterface;

import com.jalvovel.android.Logger;

import java.io.File;

import org.json.JSONException;

class DeleteClickListener implements DialogInterface.OnClickListener {

  final LocalVideoFragment fragment;
  final int position;

  DeleteClickListener(LocalVideoFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      // The path is read before refreshData runs, because refreshData replaces the items this
      // position refers to.
      String path = fragment.getPager().getAdapter().items.getJSONObject(position).getString("video");

      if (fragment.videoRecordDb == null) {
        fragment.videoRecordDb = com.jalvovel.blackeyevideo.cache.LocalVideoDatabase.getInstance(fragment.getActivity());
      }

      new File(path).delete();

      fragment.videoRecordDb.delete(path);

      fragment.refreshData();
    } catch (JSONException e) {
      Logger.log(e);
    }
  }
}
