/*
 * Counts down from duration seconds and shows the remaining value on a TextView. start resets
 * remaining and schedules a CountdownTickTask on a fresh Timer, alongside a CountdownTickHandler
 * that shares this object's state. stop cancels the Timer, re-enables the button and puts back
 * resetText.
 */
package com.jalvovel.android;

import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时器
 */
public class Countdown {

    final Handler handler = new CountdownTickHandler(this);

    public Integer duration = 60;// 倒计时默认一分钟

    public String format = "%s";

    public TextView button;

    public String resetText;

    Timer timer;

    /** 剩余秒数 */
    int remaining;

    private TimerTask task;

    /** 启动计时器 */
    public void start() {

        remaining = duration;
        timer = new Timer();
        task = new CountdownTickTask(this);
        // Delay 0 runs the first tick immediately; after that, ticks run every 1000 ms.
        timer.schedule(task, 0, 1000);// 每隔1秒发送一次消息

    }

    /** 刷新显示文字 */
    final void refreshText() {
        // Example: format "%ss" with remaining 42 gives "42s". button must be set before this
        // runs.
        String text = String.format(format, remaining);
        button.setText(text);

    }

    /** 关闭计时器 */
    public void stop() {
        // The null check lets stop run before start or twice. button is used unconditionally, so
        // it must be set.
        if (timer != null) {
            timer.cancel();
            timer = null;

        }
        button.setEnabled(true);
        button.setText(resetText);

    }
}
