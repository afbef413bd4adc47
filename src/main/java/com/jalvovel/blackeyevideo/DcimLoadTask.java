/*
 * Queries the fragment's videos, then posts a DcimNotifyTask through the pull view to apply them
 * on that view's thread.
 */
package com.jalvovel.blackeyevideo;

import org.json.JSONArray;

class DcimLoadTask implements  Runnable{

  final DcimVideoFragment fragment;
  /** 后台查得的列表，在主线程换入适配器 */
  JSONArray items;

  DcimLoadTask(DcimVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Skipped when the handler is null; messages 1 and 2 go out before the query, and 3 after
    // posting.
    if (fragment.handler != null) {
      fragment.handler.sendEmptyMessage(1);
      fragment.handler.sendEmptyMessage(2);
    }
    items = fragment.queryLocalVideos();
    fragment.getPager().getPullView().post(new DcimNotifyTask(this));
    if (fragment.handler != null) { fragment.handler.sendEmptyMessage(3); }
  }
}
