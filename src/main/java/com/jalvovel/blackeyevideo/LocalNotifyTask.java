/*
 * Runs on the pull view's thread: replaces the adapter's items with the loaded list, tells it the
 * data changed, then ends the refresh.
 */
package com.jalvovel.blackeyevideo;

class LocalNotifyTask implements Runnable {

  final LocalLoadTask loadTask;

  LocalNotifyTask(LocalLoadTask loadTask) {
    this.loadTask = loadTask;
  }

  @Override
  public void run() {
    loadTask.fragment.getPager().getAdapter().items = loadTask.items;
    loadTask.fragment.getPager().getAdapter().notifyDataSetChanged();
    loadTask.fragment.getPager().getPullView().onRefreshComplete();
  }
}
