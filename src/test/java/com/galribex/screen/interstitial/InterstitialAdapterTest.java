/*
 * Checks the Drarino interstitial adapter with the galribex host classes. It registers under
 * "86_instl", loads an ad and opens DrarinoImageInterstitialActivity to show it. It reports
 * received, show, click and closed in order, shows a toast when showInstl comes before the ad is
 * loaded, and reports failure for an unknown slot. The reports come from the static
 * AdViewAdapter.reports, which setUp clears.
 */
package com.galribex.screen.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.interstitial.adapter.image.DrarinoImageInterstitialActivity;
import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.screen.interstitial.adapters.DrarinoAdapter;
import com.galribex.util.obj.Ration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdapterTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    Activity activity;
    /**
     * JUnit creates a new test instance for each test, so each test has its own adapter.
     */
    final DrarinoAdapter adapter = new DrarinoAdapter();

    @Before
    public void setUp() {
        AdViewAdapter.reports.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void init(String slotId) {
        Ration ration = new Ration();
        ration.key = slotId;
        ration.suffixKey = "86_instl";
        // Each call makes a new manager that registers the activity under "86_instl" in the
        // manager's static context map.
        AdViewManager manager = new AdViewManager(activity, "86_instl", new FrameLayout(activity));
        adapter.initAdapter(activity, manager, ration);
    }

    @Test
    public void registersAndRelaysEvents() {
        AdapterRegistry registry = new AdapterRegistry();
        DrarinoAdapter.load(registry);
        assertEquals(DrarinoAdapter.class, registry.adapters.get("86_instl"));

        init("interstitial");
        // Waits until the ad is received so that showInstl finds a loaded ad.
        AdServerRule.waitFor(() -> AdViewAdapter.reports.contains("onAdRecieved 86_instl"));
        adapter.showInstl(activity);
        // showInstl starts the interstitial activity from the given activity. The test then builds
        // that activity itself from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrarinoImageInterstitialActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<DrarinoImageInterstitialActivity> screen =
                Robolectric.buildActivity(DrarinoImageInterstitialActivity.class, intent).setup();
        // The first child of the content root holds the ad; clicking that child's first view gives
        // the onAdClick report.
        ViewGroup closeable = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        closeable.getChildAt(0).performClick();
        // Taking the screen through pause, stop and destroy leads to onAdClosed, which is waited
        // for.
        screen.pause().stop().destroy();
        AdServerRule.waitFor(() -> AdViewAdapter.reports.contains("onAdClosed 86_instl"));
        assertEquals(List.of("onAdRecieved 86_instl", "showInstl 86_instl", "onAdClick 86_instl",
                "onAdClosed 86_instl"), AdViewAdapter.reports);
    }

    @Test
    public void showBeforeLoadToastsThenShowsOnLoad() {
        init("interstitial");
        // Shown before the ad loads: a toast and no started activity.
        adapter.showInstl(activity);
        assertEquals("插屏显示失败,请重新加载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        AdServerRule.waitFor(() -> AdViewAdapter.reports.contains("onAdRecieved 86_instl"));
        // Once the ad arrives, the activity starts without another showInstl call, because the
        // base class set isShow when showInstl ran.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrarinoImageInterstitialActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void unknownSlotReportsFailed() {
        // The unknown slot yields only onAdFailed.
        init("no-such-slot");
        AdServerRule.waitFor(() -> !AdViewAdapter.reports.isEmpty());
        assertEquals(List.of("onAdFailed 86_instl"), AdViewAdapter.reports);
    }
}
