package com.drarino.ad.sdk.interstitial.adapter.html;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A receiver for the events of one interstitial, told apart from others by the broadcast id that
 * every event carries in its "broadcast_identifier_key" extra.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private final long broadcastIdentifier;
    private Context context;

    public BaseBroadcastReceiver(long broadcastIdentifier) {
        this.broadcastIdentifier = broadcastIdentifier;
    }

    public static void broadcastAction(Context context, long broadcastIdentifier, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("broadcast_identifier_key", broadcastIdentifier);
        context.sendBroadcast(intent);
    }

    public abstract IntentFilter getIntentFilter();

    public final boolean matchesIdentifier(Intent intent) {
        return broadcastIdentifier == intent.getLongExtra("broadcast_identifier_key", -1L);
    }

    public final void register(BroadcastReceiver receiver, Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, getIntentFilter());
        }
    }

    /**
     * Both the dismiss event and the adapter's invalidation unregister, so only the first call
     * does.
     */
    public final void unregister(BroadcastReceiver receiver) {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }
}
