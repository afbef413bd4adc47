package com.jalvovel.blackeyevideo;

class DcimLoadTask implements  Runnable{

  final DcimVideoFragment fragment;

  DcimLoadTask(DcimVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.handler != null) {
      fragment.handler.sendEmptyMessage(1);
      fragment.handler.sendEmptyMessage(2);
    }
    fragment.getPager().getAdapter().items = fragment.queryLocalVideos();
    fragment.getPager().getPullView().post(new DcimNotifyTask(this));
    if (fragment.handler != null) { fragment.handler.sendEmptyMessage(3); }
  }
}
