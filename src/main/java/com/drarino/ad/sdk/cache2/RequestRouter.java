/*
 * Holds a private static helper that hands a load request to RequestDispatcher's singleton.
 */
package com.drarino.ad.sdk.cache2;

import com.drarino.ad.sdk.cache.memory.LoadRequest;
import com.drarino.ad.sdk.net.RequestDispatcher;

public final class RequestRouter {
    private static void dispatch(LoadRequest loadRequest) {
        RequestDispatcher.getInstance().addLoadRequest(loadRequest);
    }
}
