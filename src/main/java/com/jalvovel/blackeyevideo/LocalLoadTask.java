/*
 * Queries the fragment's videos and posts a LocalNotifyTask through the pull view, sending no
 * handler messages.
 */
package com.jalvovel.blackeyevideo;

import org.json.JSONArray;

class LocalLoadTask implements Runnable {

  final LocalVideoFragment fragment;
  /** 后台查得的列表，在主线程换入适配器 */
  JSONArray items;

  LocalLoadTask(LocalVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    items = fragment.queryLocalVideos();
    fragment.getPager().getPullView().post(new LocalNotifyTask(this));
  }
}
