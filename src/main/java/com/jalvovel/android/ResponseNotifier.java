package com.jalvovel.android;

class ResponseNotifier implements Runnable {

  final HttpRequest request;

  ResponseNotifier(HttpRequest request) {
    this.request = request;
  }

  @Override public void run() {
    try {
      request.callback.onSuccess(request);
    } catch (Exception e) {
      request.callback.onError("服务端数据异常，请重试！");
    }
  }
}
