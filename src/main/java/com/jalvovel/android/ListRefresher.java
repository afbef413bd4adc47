package com.jalvovel.android;

class ListRefresher implements Runnable {
  final ResponseHandler host;

  ListRefresher(ResponseHandler host) {
    this.host = host;
  }

  @Override public void run() {
    host.pullView.onRefreshComplete();
    host.adapter.notifyDataSetChanged();
  }
}
