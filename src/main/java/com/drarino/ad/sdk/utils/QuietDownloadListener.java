package com.drarino.ad.sdk.utils;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

/**
 * Stands in where nobody listens to a download: the dispatcher runs a download only with a
 * listener. It ignores every callback.
 */
final class QuietDownloadListener implements IDrarinoDownloadListener {

    @Override
    public final void start() {}

    @Override
    public final void progress(int progress, long finished, long total) {}

    @Override
    public final void finish(String file) {}

    @Override
    public final void error(String message) {}
}
