/*
 * Hosts an HTML banner in a WebView wrapped by its own LinearLayout container. The constructor
 * configures the settings and installs HtmlBannerWebViewClient and HtmlBannerClickListener. Both
 * read the package-private bannerListener and containerLayout fields. The constructor then nests
 * the view inside the container, and the container, not the WebView, is what the client hands to
 * the listener when a page starts. Set the listener before loading content so load events reach
 * it.
 */
package com.drarino.ad.sdk.banner.adapter.html;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.drarino.ad.sdk.banner.BannerEventListener;
import com.drarino.ad.sdk.utils.DensityUtils;

public class HtmlBannerWebView extends WebView {
    static final String TAG = HtmlBannerWebView.class.getSimpleName();

    public HtmlBannerWebView(Context context) {
        this(context, null);
    }

    public HtmlBannerWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Read directly by the click listener and the web client; while it is null, their events are
     * dropped.
     */
    BannerEventListener bannerListener;
    LinearLayout containerLayout;

    public HtmlBannerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setBlockNetworkImage(false);

        this.setWebViewClient(new HtmlBannerWebViewClient(this));
        this.setOnClickListener(new HtmlBannerClickListener(this));

        containerLayout = new LinearLayout(context);
        // The third argument sets the container's layout weight within a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.roundPxToDensity(1080, context),
                DensityUtils.roundPxToDensity(180, context), 17);
        containerLayout.setLayoutParams(layoutParams);
        containerLayout.addView(this);

        // Replaces the default params that addView assigned, so the WebView fills the whole
        // container.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }

    public void setBannerListener(BannerEventListener listener) {
        bannerListener = listener;
    }

    private void loadHtml(String html) {
        this.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void destroy() {
        // Detaches from the parent first so the parent keeps no reference to a destroyed WebView.
        if (this != null && this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        removeAllViews();
        super.destroy();
    }
}
