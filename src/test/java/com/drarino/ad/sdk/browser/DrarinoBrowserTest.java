/*
 * Drives the in-app browser activity under Robolectric: DrarinoBrowser.start fires an intent, the
 * test builds the activity from that intent, and then checks that the WebView loaded the given
 * URL. It also checks that the page sits above a four-button toolbar, and that those buttons walk
 * the history, reload and close. Layout is forced by measuring the decor view at 480 by 800. Page
 * changes are faked through ShadowWebView, with the WebViewClient called by hand.
 */
package com.drarino.ad.sdk.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.drarino.ad.sdk.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DrarinoBrowserTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    @Test
    public void loadsUrlAboveToolbarAndButtonsWork() {
        String url = rule.url("/files/landing.html");
        DrarinoBrowser.start(rule.app, url);
        // start only sends an intent; taking it back from the shadow application lets
        // buildActivity create the activity with the same extras.
        Intent intent = shadowOf(rule.app).getNextStartedActivity();
        DrarinoBrowser browser = Robolectric.buildActivity(DrarinoBrowser.class, intent).setup().get();
        ShadowWebView web = shadowOf(browser.webView);
        assertEquals(url, web.getLastLoadedUrl());

        // The page sits above a toolbar of Back, Forward, Reload, Close, each with its icon.
        View decor = browser.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // Finding the toolbar through the Back button's parent keeps the checks independent of the
        // container type used for it.
        ViewGroup toolbar = (ViewGroup) browser.backButton.getParent();
        // Robolectric's WebView takes no frame in layout, so its measured height shows where it ends.
        assertTrue(toolbar.getTop() > 0);
        assertEquals(toolbar.getTop(), browser.webView.getMeasuredHeight());
        assertSame(browser.forwardButton, toolbar.getChildAt(1));
        assertEquals(4, toolbar.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(((ImageButton) toolbar.getChildAt(i)).getDrawable());
        }

        // Back and Forward follow the history, and the client sets them from it.
        web.pushEntryToHistory("http://127.0.0.1/a");
        web.pushEntryToHistory("http://127.0.0.1/b");
        // After two pushes the history stands at b; going back lands on a, the oldest entry.
        browser.backButton.performClick();
        assertEquals("http://127.0.0.1/a", browser.webView.getOriginalUrl());
        // The shadow does not call the client when it navigates, so onPageFinished is called here;
        // at the oldest entry Back must then be off and Forward on.
        web.getWebViewClient().onPageFinished(browser.webView, "http://127.0.0.1/a");
        assertFalse(browser.backButton.isEnabled());
        assertTrue(browser.forwardButton.isEnabled());
        browser.forwardButton.performClick();
        assertEquals("http://127.0.0.1/b", browser.webView.getOriginalUrl());

        // By toolbar order, child 2 is Reload and child 3 is Close, and Close must finish the
        // activity.
        toolbar.getChildAt(2).performClick();
        assertEquals(1, web.getReloadInvocations());
        toolbar.getChildAt(3).performClick();
        assertTrue(browser.isFinishing());
    }
}
