/*
 * Checks the Drarino splash adapter with the galribex host classes. It registers under
 * "19_spread", and handle draws the splash into the container. It reports handle, received,
 * displayed and then click. clean removes the splash; a later clean leaves alone a splash that the
 * shared loader drew elsewhere. Failure is reported both for an unknown slot and for a null
 * context.
 */
package com.galribex.screen.spreadscreen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewSpreadManager;
import com.galribex.screen.spreadscreen.adapters.DrarinoSpreadAdapter;
import com.galribex.util.obj.Ration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrarinoSpreadAdapterTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    Activity activity;
    FrameLayout container;

    @Before
    public void setUp() {
        AdViewAdapter.reports.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is set as the activity's content so the splash is drawn inside a view
        // hierarchy.
        activity.setContentView(container);
    }

    /**
     * The context is taken apart from the activity so a null context can be tested; the manager
     * always gets the test activity and container.
     */
    DrarinoSpreadAdapter handle(Activity context, String slot) {
        Ration ration = new Ration();
        ration.key = slot;
        ration.suffixKey = "19_spread";
        DrarinoSpreadAdapter adapter = new DrarinoSpreadAdapter();
        adapter.initAdapter(context, new AdViewSpreadManager(activity, "19_spread", container), ration);
        adapter.handle();
        return adapter;
    }

    @Test
    public void showsSplashAndReportsShownClickAndCleansOnce() {
        AdapterRegistry registry = new AdapterRegistry();
        DrarinoSpreadAdapter.load(registry);
        assertEquals(DrarinoSpreadAdapter.class, registry.adapters.get("19_spread"));
        DrarinoSpreadAdapter adapter = handle(activity, "splash");
        // Waits for the first three reports before checking their order.
        AdServerRule.waitFor(() -> AdViewAdapter.reports.size() >= 3);
        assertEquals(Arrays.asList("handle 19_spread", "onAdRecieved 19_spread", "onAdDisplyed 19_spread"),
                AdViewAdapter.reports);
        // The splash view is the container's first child; the wait is until its one child, the one
        // clicked, is there.
        AdServerRule.waitFor(() -> ((ViewGroup) container.getChildAt(0)).getChildCount() == 1);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdClick 19_spread"), AdViewAdapter.reports.subList(3, 4));

        // The first clean empties the container.
        adapter.clean();
        assertEquals(0, container.getChildCount());
        // The loader is shared: a splash it loads after the first clean outlives a second clean.
        FrameLayout other = new FrameLayout(activity);
        // The splash loader comes from the DrarinoAds singleton, so the adapter's loader and this
        // one are the same.
        DrarinoAds.getInstance().getAdSplashLoader().loadSplash(other, null, "splash", null);
        AdServerRule.waitFor(() -> ((ViewGroup) other.getChildAt(0)).getChildCount() == 1);
        // The second clean leaves the splash in other.
        adapter.clean();
        assertEquals(1, other.getChildCount());
    }

    @Test
    public void reportsFailure() {
        handle(activity, "no-such-slot");
        AdServerRule.waitFor(() -> AdViewAdapter.reports.size() >= 2);
        assertEquals("onAdFailed 19_spread", AdViewAdapter.reports.get(1));

        AdViewAdapter.reports.clear();
        // With a null context the failure is reported at once, since the check runs with no wait.
        handle(null, "splash");
        assertEquals(Arrays.asList("handle 19_spread", "onAdFailed 19_spread"), AdViewAdapter.reports);
    }
}
