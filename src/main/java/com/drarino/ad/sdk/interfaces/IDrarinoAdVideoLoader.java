/*
 * Loader for video ads. It is set up with a context and app id, loads by video id, reports cache
 * readiness through isReadyCached and plays with playAdVideo. It also takes a progress bar for
 * downloads, an IAdVideoListener and a VideoScreenSizeEnum.
 */
package com.drarino.ad.sdk.interfaces;

import android.content.Context;
import android.widget.ProgressBar;

import com.drarino.ad.sdk.utils.VideoScreenSizeEnum;

public interface IDrarinoAdVideoLoader  extends IDrarinoAdLoader {

    void init(final Context context,final String appId);

    void loadAdVideo(final String adVideoId);

    boolean isReadyCached();

    void playAdVideo();

    void setDownloadProgressBar(final ProgressBar progressBar);

    void setAdVideoListener(final IAdVideoListener iAdVideoListener);


    void setVideoScreenSize(final VideoScreenSizeEnum videoScreenSizeEnum);

}
