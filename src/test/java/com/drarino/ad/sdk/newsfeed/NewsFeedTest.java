/*
 * Tests the news feed ad: loading into a container, the layout and tap of the resulting card, an
 * ad without a title, and destroy before the server answers. Callbacks are recorded as words in
 * events. load creates a new FrameLayout each time, so assertions always refer to the container of
 * the latest load. The layout test measures and lays out the container at a fixed size and
 * compares child view bounds to check where the picture, title and description sit.
 */
package com.drarino.ad.sdk.newsfeed;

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
import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.interfaces.IAdNewsFeedListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdNewsFeedLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    final List<String> events = new ArrayList<>();
    final IAdNewsFeedListener listener = new IAdNewsFeedListener() {
        @Override public void onNewsFeedShown() { events.add("shown"); }
        @Override public void onNewsFeedFailed() { events.add("failed"); }
        @Override public void onNewsFeedClicked() { events.add("clicked"); }
        @Override public void onNewsFeedClosed() { events.add("closed"); }
    };
    /**
     * Shared loader from the SDK instance; destroy in the last test acts on this same object.
     */
    final IDrarinoAdNewsFeedLoader loader = DrarinoAds.getInstance().getAdNewsFeedLoader();
    FrameLayout container;

    void load(String slotId) {
        container = new FrameLayout(rule.app);
        loader.loadNewsFeed(container, slotId, listener);
    }

    @Test
    public void showsPictureLeftOfTitleAboveDescription() {
        load("news-feed");
        AdServerRule.waitFor(() -> !events.isEmpty());
        // Runs posted main-thread work so the view tree exists before it is walked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown"), events);
        assertTrue(AdServerRule.trackedUrls().contains(rule.url("/track/news-feed/impr")));

        // Container, then its root view, then the card; the card holds the picture at index 0 and
        // a column with title and description at index 1.
        ViewGroup card = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        ImageView picture = (ImageView) card.getChildAt(0);
        ViewGroup column = (ViewGroup) card.getChildAt(1);
        TextView title = (TextView) column.getChildAt(0);
        TextView description = (TextView) column.getChildAt(1);
        // The picture can arrive after the shown callback, so the test waits for its drawable.
        AdServerRule.waitFor(() -> picture.getDrawable() != null);
        // A detached view gets no size until measured and laid out; exact 1080 by 1920 specs give
        // real bounds to compare.
        container.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);
        assertEquals("Stand-in news feed", title.getText().toString());
        // The picture's right edge not passing the column's left edge places it to the left; the
        // title's bottom not passing the description's top places it above.
        assertTrue(picture.getWidth() > 0 && picture.getRight() <= column.getLeft());
        assertTrue(title.getHeight() > 0 && title.getBottom() <= description.getTop());

        card.performClick();
        assertEquals(List.of("shown", "clicked"), events);
        // The browser is started from the application context, so the application's shadow holds
        // the intent.
        assertEquals(rule.url("/files/landing.html"),
                shadowOf(rule.app).getNextStartedActivity().getStringExtra(DrarinoBrowser.EXTRA_URL));
    }

    @Test
    public void adWithoutTitleFails() throws Exception {
        // org.json accepts single-quoted strings; this ad has text and media but no title field.
        rule.server.putSlot("untitled", "[{'meta_group': [{'material_type': 'NEWS_FEED',"
                + " 'advertisement': 'Text', 'media': '/files/newsfeed.png'}]}]");
        load("untitled");
        AdServerRule.waitFor(() -> !events.isEmpty());
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void destroyClearsContainerAndSilencesCallbacks() {
        // Main-thread work already queued is run first, so what awaitPost waits for below comes
        // from this load.
        shadowOf(Looper.getMainLooper()).idle();
        load("news-feed");
        // Destroyed right after the load call, before the server can answer.
        loader.destroy();
        assertEquals(0, container.getChildCount());
        AdServerRule.awaitPost();
        // Once the posted work has run, the list must still be empty: the late answer reaches no
        // listener.
        assertEquals(List.of(), events);
    }
}
