/*
 * Styles a seek bar from code: a bitmap is wrapped as the thumb drawable, and single colors become
 * tint lists for the progress track and its background.
 */
package com.drarino.ad.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.SeekBar;

/**
 * A SeekBar whose thumb and colors are set in code, without drawable resources.
 */
public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context) {
        super(context);
    }

    public final void setThumb(Bitmap bitmap) {
        setThumb(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * ColorStateList.valueOf gives one color for every state, so pressed or disabled bars keep it.
     */
    public final void setProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public final void setProgressBackgroundColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }
}
