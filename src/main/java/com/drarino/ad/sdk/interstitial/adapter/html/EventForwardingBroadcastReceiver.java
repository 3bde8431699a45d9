/*
 * Receives the four interstitial action broadcasts and turns them into InterstitialListener calls.
 * Any intent whose identifier does not match the broadcast id given at construction is ignored.
 * After calling onDismissed, the receiver passes itself to unregister.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarino.ad.sdk.interstitial.InterstitialListener;

/**
 * <p/>
 * 插页式广告事件分发接收器
 */
public class EventForwardingBroadcastReceiver extends BaseBroadcastReceiver {

    public final static String ACTION_FAIL = "com.drarino.action.interstitial.fail";
    public final static String ACTION_SHOW = "com.drarino.action.interstitial.show";
    public final static String ACTION_DISMISS = "com.drarino.action.interstitial.dismiss";
    public final static String ACTION_CLICK = "com.drarino.action.interstitial.click";

    /**
     * Static, so one filter with all four actions is built lazily and shared by every receiver.
     */
    private static IntentFilter filter;
    private final InterstitialListener listener;

    /**
     * @param listener    插页式广告回调
     * @param broadcastId 事件标识符
     */
    public EventForwardingBroadcastReceiver(final InterstitialListener listener, long broadcastId) {
        super(broadcastId);
        this.listener = listener;
        // The call only makes sure the shared filter exists; its result is not kept.
        getIntentFilter();
    }

    @Override
    public final IntentFilter getIntentFilter() {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(ACTION_FAIL);
            filter.addAction(ACTION_SHOW);
            filter.addAction(ACTION_DISMISS);
            filter.addAction(ACTION_CLICK);
        }

        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null)
            return;

        if (!matchesIdentifier(intent))
            return;

        String action = intent.getAction();

        // The listener always gets the same fixed message, whatever caused the failure in the
        // activity.
        if (ACTION_FAIL.equals(action))
            listener.onFailed("network invalid state");
        else if (ACTION_SHOW.equals(action))
            listener.onShown();
        else if (ACTION_DISMISS.equals(action)) {
            listener.onDismissed();
            unregister(this);
        } else if (ACTION_CLICK.equals(action))
            listener.onClicked();
    }

}
