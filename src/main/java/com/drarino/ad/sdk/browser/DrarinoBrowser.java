/*
 * Shows a URL in a full-screen WebView activity with a bottom toolbar of back, forward, reload and
 * close buttons. start launches it with the URL in the EXTRA_URL extra. onCreate builds the view
 * tree in code, configures and loads the WebView, binds one listener class per button and starts
 * cookie syncing. The listeners and the chrome client reach back through the package-private
 * webView field and activity methods, so webView must be assigned before any of them runs. Cookie
 * syncing is stopped and restarted in step with onPause and onResume.
 */
package com.drarino.ad.sdk.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarino.ad.sdk.utils.BrowserIcon;
import com.drarino.ad.sdk.utils.DeviceUtils;

public class DrarinoBrowser extends Activity {

    /**
     * Intent extra key whose string value initWebView loads.
     */
    public static final String EXTRA_URL = "URL";

    private static final String TAG = DrarinoBrowser.class.getSimpleName();

    /**
     * Generated once per class load and shared by every instance; the WebView's ABOVE rule refers
     * to the toolbar through it.
     */
    private static final int BAR_ID = DeviceUtils.generateViewId();

    /**
     * Package-private so the toolbar listeners can navigate and reload it.
     */
    WebView webView;
    ImageButton backButton;
    ImageButton forwardButton;
    private ImageButton reloadButton;
    private ImageButton closeButton;

    public static void start(Context context, String url) {
        Intent in = new Intent(context, DrarinoBrowser.class);
        in.putExtra(DrarinoBrowser.EXTRA_URL, url);
        // Android requires this flag when an activity is started from a non-Activity context, such
        // as the one a banner click passes in.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_OK is set up front, and nothing here changes it afterwards.
        this.setResult(Activity.RESULT_OK);

        // Window features must be requested before setContentView, so this comes ahead of building
        // the layout.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(contentLayout);

        LinearLayout toolbar = new LinearLayout(this);
        // The id lets the WebView's RelativeLayout rule place it above the toolbar.
        toolbar.setId(BAR_ID);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pins the toolbar to the bottom of the content area.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toolbar.setLayoutParams(params);
        toolbar.setBackgroundDrawable(BrowserIcon.BACKGROUND.getDrawable(this));
        contentLayout.addView(toolbar);

        backButton = createToolbarButton(BrowserIcon.LEFT_ARROW.getDrawable(this));
        forwardButton = createToolbarButton(BrowserIcon.RIGHT_ARROW.getDrawable(this));
        reloadButton = createToolbarButton(BrowserIcon.REFRESH.getDrawable(this));
        closeButton = createToolbarButton(BrowserIcon.CLOSE.getDrawable(this));

        toolbar.addView(backButton);
        toolbar.addView(forwardButton);
        toolbar.addView(reloadButton);
        toolbar.addView(closeButton);

        webView = new WebView(this);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Ends the WebView at the toolbar's top edge so it does not cover the toolbar.
        webParams.addRule(RelativeLayout.ABOVE, BAR_ID);
        webView.setLayoutParams(webParams);
        contentLayout.addView(webView);

        // Runs after requestFeature above and before the setup helpers below, which use the fields
        // assigned in this method.
        setContentView(rootLayout);

        initWebView();
        bindButtonListeners();
        startCookieSync();
    }

    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        // JavaScript and pinch zoom are enabled; the wide viewport setting makes the page honor
        // its viewport meta tag or use a wide default width.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        // The URL comes from the EXTRA_URL extra that start puts on the intent.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
    }

    private void bindButtonListeners() {
        // Clearing each button's background leaves only its icon showing over the toolbar
        // drawable.
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new BackClickListener(this));

        forwardButton.setBackgroundColor(Color.TRANSPARENT);
        forwardButton.setOnClickListener(new ForwardClickListener(this));

        reloadButton.setBackgroundColor(Color.TRANSPARENT);
        reloadButton.setOnClickListener(new ReloadClickListener(this));

        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    private void startCookieSync() {
        // createInstance must run before getInstance is called here and in onPause and onResume.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops syncing while the activity is in the background; onResume restarts it.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    private View buildLayout() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(contentLayout);

        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setId(BAR_ID);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toolbar.setLayoutParams(params);
        toolbar.setBackgroundDrawable(BrowserIcon.BACKGROUND.getDrawable(this));
        contentLayout.addView(toolbar);

        backButton = createToolbarButton(BrowserIcon.LEFT_ARROW.getDrawable(this));
        forwardButton = createToolbarButton(BrowserIcon.RIGHT_ARROW.getDrawable(this));
        reloadButton = createToolbarButton(BrowserIcon.REFRESH.getDrawable(this));
        closeButton = createToolbarButton(BrowserIcon.CLOSE.getDrawable(this));

        toolbar.addView(backButton);
        toolbar.addView(forwardButton);
        toolbar.addView(reloadButton);
        toolbar.addView(closeButton);

        webView = new WebView(this);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        webParams.addRule(RelativeLayout.ABOVE, BAR_ID);
        webView.setLayoutParams(webParams);
        contentLayout.addView(webView);

        return rootLayout;
    }

    /**
     * Weight 1 on each of the four buttons splits the toolbar width equally between them, each
     * centered vertically.
     */
    private ImageButton createToolbarButton(Drawable image) {
        ImageButton imageButton = new ImageButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        imageButton.setLayoutParams(params);
        imageButton.setImageDrawable(image);

        return imageButton;
    }

    /**
     * Clears the window's view tree before finishing, so the WebView and toolbar are detached from
     * the window.
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }
}
