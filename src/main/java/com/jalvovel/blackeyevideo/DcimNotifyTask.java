/*
 * Swaps the loaded list into the pager adapter, tells it the data changed, then ends the pull
 * view's refresh, in that order.
 */
package com.jalvovel.blackeyevideo;

class DcimNotifyTask implements  Runnable{

  final DcimLoadTask loadTask;

  DcimNotifyTask(DcimLoadTask loadTask) {
    this.loadTask = loadTask;
  }

  @Override
  public void run() {
    loadTask.fragment.getPager().getAdapter().items = loadTask.items;
    loadTask.fragment.getPager().getAdapter().notifyDataSetChanged();
    loadTask.fragment.getPager().getPullView().onRefreshComplete();
  }
}
