/*
 * Shows an HTML interstitial full screen, launched with the HTML, creative orientation and
 * broadcast id as intent extras. The base onCreate builds a WebView from the HTML through
 * createContentView, then this onCreate applies the orientation and broadcasts a show. onDestroy
 * destroys the WebView and broadcasts a dismiss. Events from the WebView itself go through
 * ActivityListener, which broadcasts clicks and failures and finishes on failure.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.drarino.ad.sdk.interstitial.InterstitialListener;
import com.drarino.ad.sdk.utils.CreativeOrientation;
import com.drarino.ad.sdk.utils.DeviceUtils;

import java.io.Serializable;

/**
 * <p/>
 * 插页式广告展示的activity
 */
public class DrarinoHtmlInterstitialActivity extends BaseInterstitialActivity {

    /**
     * Shared by every instance; the content fills the CloseableLayout.
     */
    private static final FrameLayout.LayoutParams CONTENT_LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    private HtmlInterstitialWebView webView;


    /**
     * The NEW_TASK flag lets this be started from a non-Activity context such as an application
     * context. If no activity matches, the exception is swallowed and nothing is shown or
     * broadcast.
     */
    public static void start(Context context, String html, CreativeOrientation creativeOrientation, long broadcastId) {
        Intent intent = new Intent(context, DrarinoHtmlInterstitialActivity.class);
        intent.putExtra("html_response_body_key", html);
        intent.putExtra("broadcast_identifier_key", broadcastId);
        intent.putExtra("creative_orientation_key", creativeOrientation);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private static Intent createIntent(Context context, String html, CreativeOrientation creativeOrientation, long broadcastId) {
        Intent intent = new Intent(context, DrarinoHtmlInterstitialActivity.class);
        intent.putExtra("html_response_body_key", html);
        intent.putExtra("broadcast_identifier_key", broadcastId);
        intent.putExtra("creative_orientation_key", creativeOrientation);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Loads the HTML into a WebView that is never attached to this activity. With load events off,
     * the listener gets load-start and failure callbacks but no onShown from resource loads.
     */
    static void showHtml(Context context, InterstitialListener listener, String html) {
        HtmlInterstitialWebView webView = HtmlWebViewFactory.create(context, listener, false);
        webView.loadHtml(html);
    }

    @Override
    public final View createContentView() {
        String html = getIntent().getStringExtra("html_response_body_key");

        // Load events are on, but ActivityListener.onShown is empty, so only clicks and failures
        // reach the app from here.
        webView = HtmlWebViewFactory.create(getApplicationContext(), new ActivityListener(this), true);
        webView.loadHtml(html);

        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreativeOrientation creativeOrientation;
        // A missing or wrongly typed extra falls back to UNDEFINED.
        Serializable orientationSerializable = getIntent().getSerializableExtra("creative_orientation_key");
        if (orientationSerializable != null && orientationSerializable instanceof CreativeOrientation) {
            creativeOrientation = (CreativeOrientation) orientationSerializable;
        } else {
            creativeOrientation = CreativeOrientation.UNDEFINED;
        }
        DeviceUtils.applyOrientation(this, creativeOrientation);
        BaseBroadcastReceiver.broadcastAction(this, getBroadcastId(), EventForwardingBroadcastReceiver.ACTION_SHOW);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super, where the base class removes it from the layout.
        webView.destroy();
        BaseBroadcastReceiver.broadcastAction(this, getBroadcastId(), EventForwardingBroadcastReceiver.ACTION_DISMISS);
        super.onDestroy();
    }

    @Override
    public final FrameLayout.LayoutParams createLayoutParams() {
        return CONTENT_LAYOUT_PARAMS;
    }
}
