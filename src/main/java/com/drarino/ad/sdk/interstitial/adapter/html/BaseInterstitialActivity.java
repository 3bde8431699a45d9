/*
 * Full-screen activity skeleton that wraps a subclass-supplied content view in a CloseableLayout
 * whose close action finishes the activity. onCreate reads the broadcast id from the launching
 * intent, then calls createContentView and createLayoutParams in that order. Subclasses can
 * therefore read getIntent() inside those methods, but their own onCreate code runs only after the
 * layout is built.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.drarino.ad.sdk.view.CloseableLayout;

/**
 * <p/>
 * 插页式广告activity基类
 */
public abstract class BaseInterstitialActivity extends Activity {

    protected CloseableLayout closeLayout;
    private Long broadcastId = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        broadcastId = extractBroadcastId(intent);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View contentView = createContentView();
        // 封装内容View，生成一个可以关闭的CloseableLayout
        closeLayout = new CloseableLayout(this);
        closeLayout.setOnCloseListener(new CloseListener(this));

        closeLayout.addView(contentView, createLayoutParams());

        setContentView(closeLayout);
    }

    public abstract View createContentView();

    public abstract FrameLayout.LayoutParams createLayoutParams();

    @Override
    protected void onDestroy() {
        // Detaches the content view from the layout before the activity is torn down.
        closeLayout.removeAllViews();
        super.onDestroy();
    }

    public final Long getBroadcastId() {
        return broadcastId;
    }

    private void showCloseButton() {
        closeLayout.setCloseVisible(true);
    }

    private void hideCloseButton() {
        closeLayout.setCloseVisible(false);
    }

    /**
     * Returns null when the extra is absent, and -1 only if the extra exists but does not hold a
     * long.
     */
    private static Long extractBroadcastId(Intent intent) {
        return intent.hasExtra("broadcast_identifier_key") ?
                intent.getLongExtra(
                        "broadcast_identifier_key", -1L)
                : null;
    }
}
