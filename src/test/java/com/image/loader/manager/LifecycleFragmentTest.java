/*
 * Checks three things. A caller's own lifecycle fragment, added before the activity starts, gets
 * start, stop and destroy in that order, and the retriever returns the fragment registered under
 * its tag. A low-memory call empties the image loader's memory cache. Asking twice for one
 * fragment manager gives the same fragment.
 */
package com.image.loader.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalvovel.blackeyevideo.AppTest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LifecycleFragmentTest extends AppTest {

    @Test
    public void aCallersFragmentAddedFirstFollowsTheActivityAndLowMemoryReachesTheImageLoader() {
        final List<String> calls = new ArrayList<>();
        LifecycleCallbacks callbacks = new LifecycleCallbacks() {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onDestroy() { calls.add("destroy"); }
        };
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        fm.beginTransaction().add(new LifecycleFragment(callbacks), null).commit();
        controller.start().resume(); // its onAttach asks the retriever inside the transaction
        // The retriever must hand back the very fragment committed under its tag, not build a
        // second one.
        assertSame(fm.findFragmentByTag(RequestManagerRetriever.TAG), RequestManagerRetriever.get().getLifecycleFragment(fm));

        ImageLoader.getInstance().getMemoryCache().put("cover", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The 4×4 bitmap put under "cover" must be gone after the activity's onLowMemory.
        controller.get().onLowMemory();
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("start", "stop", "destroy"), calls);

        FragmentManager other = Robolectric.buildActivity(FragmentActivity.class).create().get().getSupportFragmentManager();
        // A fresh activity's manager has no such fragment yet, so the second call must reuse the
        // one the first call made.
        assertSame(RequestManagerRetriever.get().getLifecycleFragment(other), RequestManagerRetriever.get().getLifecycleFragment(other));
    }
}
