/*
 * Checks the Drarino banner adapter with the galribex host classes. It registers under "82_banner"
 * and draws a banner into the host view. It then reports ready, rotated, displayed and click in
 * that order, removes its view on clean, and reports failure for a slot the ad server does not
 * hold.
 */
package com.galribex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarino.ad.sdk.AdServerRule;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.adapters.DrarinoAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.util.obj.Ration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrarinoBannerAdapterTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    /**
     * Alias of the static AdViewAdapter.reports, which lives for the whole process; hence it is
     * cleared before each phase.
     */
    final List<String> reports = AdViewAdapter.reports;

    /**
     * key is the slot id sent to the ad server; suffixKey is the key that the reports carry.
     */
    static Ration ration(String slot) {
        Ration ration = new Ration();
        ration.key = slot;
        ration.suffixKey = "82_banner";
        return ration;
    }

    @Test
    public void bannerAdapterLoadsReportsAndCleans() throws Exception {
        AdapterRegistry registry = new AdapterRegistry();
        DrarinoAdapter.load(registry);
        assertEquals(DrarinoAdapter.class, registry.adapters.get("82_banner"));
        // The adapter is created from the registered class through its no-argument constructor.
        AdViewAdapter adapter = registry.adapters.get("82_banner").getDeclaredConstructor().newInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout hostView = new FrameLayout(activity);
        // Registers the activity for "82_banner" and makes hostView the view the adapter draws
        // into.
        AdViewManager manager = new AdViewManager(activity, "82_banner", hostView);
        reports.clear();

        adapter.initAdapter(activity, manager, ration("banner-wb"));
        // The banner container is the host view's first child as soon as initAdapter returns; its
        // children arrive later.
        ViewGroup banner = (ViewGroup) hostView.getChildAt(0);
        // The banner and the close button the adapter asks for.
        AdServerRule.waitFor(() -> banner.getChildCount() == 2);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdReady 82_banner", "onAdRotated 82_banner",
                "onAdDisplyed 82_banner", "onAdClick 82_banner"), reports);
        // clean removes the banner from the host view.
        adapter.clean();
        assertEquals(0, hostView.getChildCount());

        reports.clear();
        // The stub server answers error_code 40001 for this slot, which the adapter reports only
        // as onAdFailed.
        adapter.initAdapter(activity, manager, ration("no-such-slot"));
        AdServerRule.waitFor(() -> !reports.isEmpty());
        assertEquals(Arrays.asList("onAdFailed 82_banner"), reports);
    }
}
