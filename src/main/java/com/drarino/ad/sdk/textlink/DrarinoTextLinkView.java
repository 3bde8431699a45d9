/*
 * Turns one ad slot into a text link: loadContentWithData takes an adapter class name and a slot,
 * collects the first item's title, click URL, interaction type and the download listener into
 * extras, and starts the named TextLinkAdapter subclass. The adapter answers through
 * TextLinkEventListener: a loaded view becomes this view's content and is reported shown and
 * tracked, failures go to the app's IAdTextLinkListener, and clicks are tracked.
 */
package com.drarino.ad.sdk.textlink;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.drarino.ad.sdk.controller.BaseAdView;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.interfaces.IAdTextLinkListener;
import com.drarino.ad.sdk.utils.AdType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * A text link ad view with auto refresh off. It builds the adapter from its class name and hears
 * its callbacks itself. Only the first ad of the slot is passed to the adapter.
 */
public class DrarinoTextLinkView extends BaseAdView implements TextLinkEventListener {
    private TextLinkAdapter adapter;

    /**
     * May be null; each relay checks it first.
     */
    private IAdTextLinkListener textLinkListener;

    public DrarinoTextLinkView(Context context) {
        super(context);
        setAutoRefreshEnabled(false);
    }

    @Override
    public final void loadContentWithData(String adapterClassName, final AdSlot adSlot) {
        // With no controller the call returns without reporting anything.
        if (controller == null) return;

        if (TextUtils.isEmpty(adapterClassName)) {
            onLoadFailed("no adapter class name.");
            return;
        }

        // The old adapter is invalidated first, so its text link no longer reports clicks.
        if (adapter != null) {
            adapter.onInvalidate();
        }

        // adData holds the new slot even if the adapter below cannot be created.
        adData = adSlot;

        Map<String, Object> localExtras = new HashMap<String, Object>();
        // Only item 0 is read, so the group must not be empty; empty strings are left out, and the
        // TextLink adapter fails without a title.
        if (!TextUtils.isEmpty(adSlot.group.items.get(0).title)) {
            localExtras.put("text_link_response_title_key", adSlot.group.items.get(0).title);
        }

        if (!TextUtils.isEmpty(adSlot.group.items.get(0).clickUrl)) {
            localExtras.put("text_link_response_click_url_key", adSlot.group.items.get(0).clickUrl);
        }

        if (!TextUtils.isEmpty(adSlot.group.items.get(0).interactionType)) {
            localExtras.put("interaction_type", adSlot.group.items.get(0).interactionType);
        }

        if (downloadListener != null) {
            localExtras.put("download_listener_key", downloadListener);
        }

        try {
            Constructor<?> constructor = Class.forName(adapterClassName)
                    .asSubclass(TextLinkAdapter.class).getDeclaredConstructor();
            // Lets a non-public no-argument constructor be used; any lookup, cast or creation
            // error ends in the catch.
            constructor.setAccessible(true);
            adapter = (TextLinkAdapter) constructor.newInstance();
        } catch (Exception e) {
            // couldn't locate or instantiate the adapter
            adapter = null;
            onLoadFailed("Couldn't locate or instantiate adapter: " + adapterClassName + ".");
            return;
        }

        try {
            adapter.loadTextLink(getContext(), this, localExtras);
        } catch (Exception e) {
            // onAdFailed forwards to onLoadFailed, so this reaches the app like any other failure.
            onAdFailed("internal error");
        }
    }

    @Override
    public AdType getAdFormat() {
        return AdType.TEXT;
    }

    public void setTextLinkListener(IAdTextLinkListener textLinkListener) {
        this.textLinkListener = textLinkListener;
    }

    @Override
    public final void onAdLoaded(View textLinkView) {
        // The adapter's view is set as content first, then the app hears onTextLinkShown, then the
        // impression is tracked.
        setAdContentView(textLinkView);
        onAdShown();
        trackImpression();
    }

    @Override
    public final void onAdFailed(String reason) {
        onLoadFailed(reason);
    }

    @Override
    public final void onAdClicked() {
        // Only tracks the click; the app's onTextLinkClicked is sent only by the onClicked
        // override.
        trackClick();
    }

    /**
     * Reports the text link shown, as the feed views do.
     */
    @Override
    public final void onAdShown() {
        if (textLinkListener != null) {
            textLinkListener.onTextLinkShown();
        }
    }

    @Override
    public final void onLoadFailed(String reason) {
        if (textLinkListener != null) {
            textLinkListener.onTextLinkFailed(reason);
        }
    }

    @Override
    public final void close() {
        if (textLinkListener != null) {
            textLinkListener.onTextLinkClosed();
        }
    }

    @Override
    protected final void onClicked() {
        if (textLinkListener != null) {
            textLinkListener.onTextLinkClicked();
        }
    }
}
