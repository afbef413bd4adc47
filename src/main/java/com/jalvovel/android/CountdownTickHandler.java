package com.jalvovel.android;

import android.os.Handler;
import android.os.Message;

/**
 * 定时器消息处理<br><br>
 */
class CountdownTickHandler extends Handler {
    final Countdown owner;

    CountdownTickHandler(Countdown owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        // timer没有取消时才响应消息
        if (null == owner.timer) return;

        switch (msg.what) {
            case 1:
                owner.remaining--;

                if (owner.remaining >= 0) {
                    owner.refreshText();
                } else {
                    owner.stop();
                }

                break;

            default:
                break;
        }

        super.handleMessage(msg);
    }
}
