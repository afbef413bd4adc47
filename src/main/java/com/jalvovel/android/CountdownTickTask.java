package com.jalvovel.android;

import android.os.Message;

import java.util.TimerTask;

/**
 * 倒计时定时器任务<br><br>
 */
class CountdownTickTask extends TimerTask {
    final Countdown owner;

    CountdownTickTask(Countdown owner) {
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
