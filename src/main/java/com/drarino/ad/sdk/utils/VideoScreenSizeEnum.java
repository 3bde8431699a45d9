package com.drarino.ad.sdk.utils;

import com.drarino.ad.sdk.video.DrarinoPlayerActivity;

/**
 * getSize() is the screen mode DrarinoPlayerActivity reads from its ad_video_screen_size extra.
 */
public enum VideoScreenSizeEnum {
    /**
     * full screen, landscape.
     */
    SCREEN_FULL(DrarinoPlayerActivity.SCREEN_MODE_FULL),
    /**
     * two fifths of the screen height, portrait.
     */
    SCREEN_HALF(DrarinoPlayerActivity.SCREEN_MODE_HALF);

    private int size;

    VideoScreenSizeEnum(int size) {
        this.size = size;
    }

    public final int getSize() {
        return size;
    }
}
