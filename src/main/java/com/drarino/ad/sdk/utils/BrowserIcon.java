package com.drarino.ad.sdk.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images of the browser toolbar and the players' close buttons. Each is a PNG shipped as a Java
 * resource beside this class.
 */
public enum BrowserIcon {
    /**
     * close button.
     */
    CLOSE("close.png"),
    /**
     * toolbar background.
     */
    BACKGROUND("background.png"),
    /**
     * back button.
     */
    LEFT_ARROW("left_arrow.png"),
    /**
     * forward button.
     */
    RIGHT_ARROW("right_arrow.png"),
    /**
     * reload button.
     */
    REFRESH("refresh.png"),
    /**
     * video progress thumb.
     */
    VIDEO_PROGRESS_THUMB("video_progress_thumb.png");

    private String fileName;

    BrowserIcon(String fileName) {
        this.fileName = fileName;
    }

    /**
     * A new drawable on each call, sized by the PNG's pixels.
     */
    public final Drawable getDrawable(Context context) {
        try (InputStream in = BrowserIcon.class.getResourceAsStream(fileName)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }
}
