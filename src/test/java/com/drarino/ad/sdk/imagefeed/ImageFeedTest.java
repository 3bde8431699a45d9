/*
 * Tests the image feed ad. The loader puts a card into a FrameLayout: a row of an icon and a text
 * column on top, and the main picture below. It reports events to a listener that records them as
 * strings. One test loads the rule's image-feed slot, waits for both pictures, lays out at 1080 by
 * 1920, and checks placement and the click. Others check that an item without an icon fails, and
 * that destroy right after load empties the container and lets no callback through.
 */
package com.drarino.ad.sdk.imagefeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.interfaces.IAdImageFeedListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdImageFeedLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageFeedTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    final List<String> events = new ArrayList<>();
    final IAdImageFeedListener listener = new IAdImageFeedListener() {
        @Override public void onImageFeedShown() { events.add("shown"); }
        @Override public void onImageFeedFailed() { events.add("failed"); }
        @Override public void onImageFeedClicked() { events.add("clicked"); }
        @Override public void onImageFeedClosed() { events.add("closed"); }
    };
    final IDrarinoAdImageFeedLoader loader = DrarinoAds.getInstance().getAdImageFeedLoader();
    FrameLayout container;

    void load(String slotId) {
        container = new FrameLayout(rule.app);
        loader.loadImageFeed(container, slotId, listener);
    }

    @Test
    public void showsIconTitleAndDescriptionAbovePicture() {
        load("image-feed");
        AdServerRule.waitFor(() -> !events.isEmpty());
        // The wait sees only the first listener call; idling then runs what was posted to the main
        // looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown"), events);

        // The card is the first child of the container's first child.
        ViewGroup card = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        ViewGroup row = (ViewGroup) card.getChildAt(0);
        ImageView icon = (ImageView) row.getChildAt(0);
        ViewGroup column = (ViewGroup) row.getChildAt(1);
        ImageView picture = (ImageView) card.getChildAt(1);
        AdServerRule.waitFor(() -> icon.getDrawable() != null && picture.getDrawable() != null);
        container.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);
        // The icon has a real width and ends at or before the text column's left edge.
        assertTrue(icon.getWidth() > 0 && icon.getRight() <= column.getLeft());
        assertEquals("Stand-in image feed", ((TextView) column.getChildAt(0)).getText().toString());
        // The column holds only the title and the description.
        assertEquals(2, column.getChildCount());
        // The picture starts below the icon row and is taller than the icon.
        assertTrue(row.getBottom() <= picture.getTop() && picture.getHeight() > icon.getHeight());

        // The click goes to the card as a whole, not to the picture alone.
        card.performClick();
        assertEquals(List.of("shown", "clicked"), events);
    }

    @Test
    public void adWithoutIconFails() throws Exception {
        // The item has a title, text and media but no icon, which is enough to fail the load.
        rule.server.putSlot("iconless", "[{'meta_group': [{'material_type': 'IMAGE_FEED', 'title': 'T',"
                + " 'advertisement': 'Text', 'media': '/files/imagefeed.png'}]}]");
        load("iconless");
        AdServerRule.waitFor(() -> !events.isEmpty());
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void destroyClearsContainerAndSilencesCallbacks() {
        // Draining the main looper first means anything that runs after destroy can only come from
        // this load.
        shadowOf(Looper.getMainLooper()).idle();
        load("image-feed");
        loader.destroy();
        assertEquals(0, container.getChildCount());
        // Once awaitPost returns, the list must still be empty, so neither shown nor failed got
        // through.
        AdServerRule.awaitPost();
        assertEquals(List.of(), events);
    }
}
