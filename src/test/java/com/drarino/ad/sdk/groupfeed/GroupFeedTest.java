/*
 * Exercises the group feed ad. The loader fills a FrameLayout with a grid of tiles built from the
 * items of a slot's meta_group served by the local ad server. It reports shown, failed, clicked or
 * closed to a listener that records each call as a string in events. loadTiles is the shared path:
 * it loads, waits for the first event, drains the main looper, finds the grid, waits for every
 * tile picture, lays out at 1080 by 1920, and checks titles and placement. The tests build slots
 * with putSlot and cover one, two and capped rows, empty groups, an unbuildable custom event, and
 * destroy.
 */
package com.drarino.ad.sdk.groupfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.interfaces.IAdGroupFeedListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdGroupFeedLoader;
import com.drarino.ad.sdk.view.HttpImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupFeedTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    final List<String> events = new ArrayList<>();
    final IAdGroupFeedListener listener = new IAdGroupFeedListener() {
        @Override public void onGroupFeedShown() { events.add("shown"); }
        @Override public void onGroupFeedFailed() { events.add("failed"); }
        @Override public void onGroupFeedClicked(int index) { events.add("clicked " + index); }
        @Override public void onGroupFeedClosed() { events.add("closed"); }
    };
    final IDrarinoAdGroupFeedLoader loader = DrarinoAds.getInstance().getAdGroupFeedLoader();
    FrameLayout container;

    void load(String slotId) {
        // A new container on each load, so the children read later come only from this load.
        container = new FrameLayout(rule.app);
        loader.loadGroupFeed(container, slotId, listener);
    }

    /**
     * Loads the slot's items and checks its grid: rows of three tiles (at most three rows), each a
     * picture under its title strip.
     */
    List<ViewGroup> loadTiles(String slotId, int items) {
        // (items + 2) / 3 rounds up to whole rows, capped at three: 5 items give 7 / 3 = 2 rows,
        // and 10 give 4, capped to 3.
        int rows = Math.min(3, (items + 2) / 3);
        load(slotId);
        AdServerRule.waitFor(() -> !events.isEmpty());
        // The wait only sees the first listener call; idling then runs whatever was posted to the
        // main looper before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid is the first child of the container's first child.
        ViewGroup grid = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // A single row is the grid itself, holding three tiles; with more rows the grid holds one
        // group per row.
        assertEquals(rows == 1 ? 3 : rows, grid.getChildCount());
        List<ViewGroup> tiles = new ArrayList<>();
        for (int i = 0; i < 3 * rows; i++) {
            // Only the first items positions are kept, so with 5 items the last slot of row two is
            // skipped; 3 * rows caps 10 items at 9.
            if (i < items) {
                // Tile i sits in row i / 3 at column i % 3, and with one row it comes straight
                // from the grid.
                tiles.add((ViewGroup) (rows == 1 ? grid : (ViewGroup) grid.getChildAt(i / 3)).getChildAt(i % 3));
            }
        }
        AdServerRule.waitFor(() -> tiles.stream().allMatch(t -> ((ImageView) t.getChildAt(0)).getDrawable() != null));
        container.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);
        assertEquals(List.of("shown"), events);
        for (int i = 0; i < tiles.size(); i++) {
            View tile = tiles.get(i), picture = tiles.get(i).getChildAt(0);
            TextView strip = (TextView) tiles.get(i).getChildAt(1);
            assertEquals("Group item " + (i + 1), strip.getText().toString());
            // The title strip starts below the picture's top but shares its bottom, so it lies
            // over the lower part of the picture.
            assertTrue(strip.getTop() > picture.getTop() && strip.getBottom() == picture.getBottom());
            if (i % 3 > 0) {
                // Each later tile in a row shares the previous tile's top and starts at or past
                // its right edge.
                assertTrue(tile.getTop() == tiles.get(i - 1).getTop() && tiles.get(i - 1).getRight() <= tile.getLeft());
            }
        }
        if (rows == 2) {
            // The rows must not overlap; this is checked only when there are exactly two.
            assertTrue(grid.getChildAt(0).getBottom() <= grid.getChildAt(1).getTop());
        }
        return tiles;
    }

    @Test
    public void threeItemsMakeOneRowAndTapsOpenOrDownloadTheirItem() throws Exception {
        // %1$d reuses the item number for the picture path, and the two %s fill the click path and
        // the interaction type.
        String item = "{'material_type': 'GROUP_FEED', 'title': 'Group item %d', 'media': '/files/group%1$d.png',"
                + " 'clk_url': '/files/%s', 'interaction_type': '%s'}";
        rule.server.putSlot("mixed", "[{'meta_group': [" + String.format(item, 1, "landing.html?1", "WB") + ","
                + String.format(item, 2, "app.apk", "DOWNLOAD") + "," + String.format(item, 3, "landing.html?3", "WB") + "]}]");
        List<ViewGroup> tiles = loadTiles("mixed", 3);
        // The third tile reports index 2, so indices start at zero, and a WB item opens the
        // browser at its click path turned into a full server URL.
        tiles.get(2).getChildAt(0).performClick();
        assertEquals(List.of("shown", "clicked 2"), events);
        assertEquals(rule.url("/files/landing.html?3"),
                shadowOf(rule.app).getNextStartedActivity().getStringExtra(DrarinoBrowser.EXTRA_URL));

        // Deleting the file first means the wait below can pass only through a fresh download into
        // the package cache directory.
        File apk = new File(CacheManager.PACKAGE_CACHE_DIR, "app.apk");
        apk.delete();
        tiles.get(1).getChildAt(0).performClick();
        assertEquals(List.of("shown", "clicked 2", "clicked 1"), events);
        // The download is done once the cached file matches the served file's size, and a DOWNLOAD
        // item must start no activity.
        AdServerRule.waitFor(() -> apk.length() == new File("stubs/adserver/files/app.apk").length());
        assertEquals(null, shadowOf(rule.app).getNextStartedActivity());
    }

    @Test
    public void sixItemsMakeTwoRows() {
        List<ViewGroup> tiles = loadTiles("group-feed-6", 6);
        // The fifth tile, row 1 column 1, reports index 4.
        tiles.get(4).getChildAt(0).performClick();
        assertEquals(List.of("shown", "clicked 4"), events);
    }

    @Test
    public void fiveItemsLeaveATileEmptyAndTenShowNine() throws Exception {
        String item = "{'material_type': 'GROUP_FEED', 'title': 'Group item %d', 'media': '/files/group1.png',"
                + " 'clk_url': '/files/landing.html', 'interaction_type': 'WB'}";
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            items.add(String.format(item, i));
        }
        rule.server.putSlot("five", "[{'meta_group': [" + String.join(",", items.subList(0, 5)) + "]}]");
        // With five items the sixth grid position stays empty, and the last tile still reports
        // index 4.
        loadTiles("five", 5).get(4).getChildAt(0).performClick();
        assertEquals(List.of("shown", "clicked 4"), events);

        // Cleared because loadTiles expects only "shown" in the list.
        events.clear();
        rule.server.putSlot("ten", "[{'meta_group': [" + String.join(",", items) + "]}]");
        // Ten items are capped at three rows, so only nine tiles are checked.
        loadTiles("ten", 10);
    }

    @Test
    public void noItemsFails() throws Exception {
        rule.server.putSlot("empty", "[{'meta_group': []}]");
        load("empty");
        AdServerRule.waitFor(() -> !events.isEmpty());
        // An empty group reports failed and never shown.
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void customEventThatCannotBeBuiltFails() {
        DrarinoGroupFeedView view = new DrarinoGroupFeedView(rule.app);
        view.setGroupFeedListener(listener);
        // The class name does not resolve, so failed is reported before this call returns, with no
        // wait.
        view.loadContentWithData("com.drarino.ad.sdk.groupfeed.NoSuchFeed", new AdSlot(null));
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void destroyClearsContainerAndSilencesLateCallbacks() {
        List<ViewGroup> tiles = loadTiles("group-feed-3", 3);
        // After destroy the container is empty, and a picture failing late must not reach the
        // listener.
        loader.destroy();
        assertEquals(0, container.getChildCount());
        // a picture that fails late, as the download thread reports it
        ((HttpImageView) tiles.get(0).getChildAt(0)).failure("late");
        assertEquals(List.of("shown"), events);
    }
}
