package com.jalvovel.android;

class TimeoutNotifier implements Runnable {
  final HttpRequest request;

  TimeoutNotifier(HttpRequest request) {
    this.request = request;
  }

  @Override public void run() {
    request.callback.onError("网络异常超时，请重试");
  }
}
