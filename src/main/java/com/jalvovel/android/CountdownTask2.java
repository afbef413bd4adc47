package com.jalvovel.android;

import android.os.Message;

import java.util.TimerTask;

/**
 * 倒计时定时器任务<br><br>
 */
class CountdownTask2 extends TimerTask {
    final Countdown owner;

    CountdownTask2(Countdown owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {

        Message message = new Message();
        message.what = 1;

        owner.handler.sendMessage(message);
    }
}
