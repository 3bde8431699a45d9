package com.drarino.ad.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.interfaces.IAdBannerListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    final List<String> events = new ArrayList<>();

    final IAdBannerListener listener = new IAdBannerListener() {
        @Override public void onBannerLoaded() { events.add("loaded"); }
        @Override public void onBannerFailed(String message) { events.add("failed " + message); }
        @Override public void onBannerClicked() { events.add("clicked"); }
        @Override public void onBannerClosed() { events.add("closed"); }
    };

    @Test
    public void loadsImageBanner() {
        FrameLayout container = new FrameLayout(rule.app);
        DrarinoAds.getInstance().getAdBannerLoader().loadBanner(container, "banner-wb", listener);
        AdServerRule.waitFor(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        assertEquals(1, container.getChildCount());
    }
}
