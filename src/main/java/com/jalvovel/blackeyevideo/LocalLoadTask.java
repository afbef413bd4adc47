package com.jalvovel.blackeyevideo;

class LocalLoadTask implements Runnable {

  final LocalVideoFragment fragment;

  LocalLoadTask(LocalVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.getPager().getAdapter().items = fragment.queryLocalVideos();
    fragment.getPager().getPullView().post(new LocalNotifyTask(this));
  }
}
