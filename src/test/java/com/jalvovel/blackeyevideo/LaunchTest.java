/*
 * Covers the launch screen in three cases. With no session it shows the version and moves to
 * login, and with a session it moves to main. With no network it shows its dialog and starts the
 * network check service, which resumes the launch once it finds a connection.
 */
package com.jalvovel.blackeyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.jalvovel.android.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;


public class LaunchTest extends AppTest {

    @Test
    public void withoutSessionLaunchShowsVersionAndGoesToLogin() throws Exception {
        ActiLaunch launch = start(ActiLaunch.class);
        assertEquals("1.1", launch.versionText.getText().toString());
        assertEquals(ActiLogin.class.getName(), nextStarted(launch).getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void withSessionLaunchGoesToMain() throws Exception {
        login("13900000001");
        ActiLaunch launch = start(ActiLaunch.class);
        assertEquals(ActiMain.class.getName(), nextStarted(launch).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkShowsDialogAndChecksAgainWhenItIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppContext.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity check report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActiLaunch launch = start(ActiLaunch.class);
        await(() -> launch.noNetworkDialog != null);
        assertEquals(View.VISIBLE, launch.noNetworkDialog.getVisibility());
        assertEquals("网络异常，请重试", launch.noNetworkMessage.getText().toString());
        await(() -> {
            android.content.Intent started = shadowOf(AppContext.application).getNextStartedService();
            return started != null && started.getComponent().getClassName().equals(CheckNewWorkService.class.getName());
        });

        // A connected Wi-Fi network is put back before the service runs its check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // Robolectric does not run started services, so the test builds this one itself and calls
        // onStartCommand by hand.
        CheckNewWorkService service = org.robolectric.Robolectric.buildService(CheckNewWorkService.class).create().get();
        service.onStartCommand(null, 0, 1);
        assertEquals(ActiLogin.class.getName(), nextStarted(launch).getComponent().getClassName());
        assertEquals(View.INVISIBLE, launch.noNetworkDialog.getVisibility());
        // Having found the network, the service marks itself as no longer running.
        assertTrue(!service.running);
    }
}
