package com.jalvovel.android;

final class DownloadTask implements Runnable {
  final String url;
  final FileSaveCallback target;

  DownloadTask(String url, FileSaveCallback target) {
    this.url = url;
    this.target = target;
  }

  @Override public void run() {
    HttpRequest.request(url, "", target);
  }
}
