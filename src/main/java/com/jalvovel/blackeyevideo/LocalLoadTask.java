package com.jalvovel.blackeyevideo;

class LocalLoadTask implements Runnable {

  final LocalVideoFragment fragment;

  LocalLoadTask(LocalVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.getPager().getAdapter().data = fragment.queryLocalVideos();
    fragment.getPager().getListView().post(new LocalNotifyTask(this));
  }
}
