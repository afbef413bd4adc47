package com.image.loader.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;

import com.jalvovel.blackeyevideo.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LifecycleFragmentTest extends AppTest {

    @Test
    public void theRetrieversFragmentIsOnePerActivityAndFollowsIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        LifecycleFragment fragment = RequestManagerRetriever.get().getLifecycleFragment(activity.getSupportFragmentManager());
        assertSame(fragment, RequestManagerRetriever.get().getLifecycleFragment(activity.getSupportFragmentManager()));
        assertNotNull(fragment.getRequestManager());
        assertSame(activity, fragment.getActivity());
        assertEquals(true, fragment.isResumed());

        controller.pause().stop();
        assertEquals(false, fragment.isResumed());
        controller.destroy();
        assertNull(fragment.getActivity());
    }
}
