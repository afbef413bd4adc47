/*
 * Starts a new NetworkWatcher thread on every start request, so repeated starts run several
 * threads; binding is not offered.
 */
package com.jalvovel.blackeyevideo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CheckNewWorkService extends Service {

    boolean running = true;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new NetworkWatcher(this)).start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
