package com.jalvovel.blackeyevideo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {

  final LocalVideoFragment fragment;

  ProgressHandler(LocalVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        fragment.progress = 0;

        if (fragment.progressView != null && fragment.progressText != null) {
          fragment.progressView.setVisibility(View.VISIBLE);
          fragment.progressText.setText(fragment.progress + "%");
        }
        break;
      case 2:
        fragment.progress = fragment.progress + 1;
        // The chain stops only when progress reaches 99, whatever message 3 does. Starting from 0,
        // that is 98 reschedules, about 39 seconds.
        if (fragment.progress < 99) {
          if (fragment.progressText != null) {
            fragment.progressText.setText(fragment.progress + "%");
          }
          fragment.handler.sendEmptyMessageDelayed(2, 400);
        }
        break;
      case 3:
        if (fragment.progressView != null) {
          fragment.progressView.setVisibility(View.GONE);
        }
        break;
    }
  }
}
