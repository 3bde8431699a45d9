package com.drarino.ad.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.drarino.ad.sdk.utils.BrowserIcon;
import com.drarino.ad.sdk.utils.DensityUtils;

/**
 * A FrameLayout with a close button in its top right corner. A tap on the button is passed to the
 * OnCloseListener.
 */
public class CloseableLayout extends FrameLayout implements View.OnClickListener {
    private final ImageButton closeButton;
    private OnCloseListener onCloseListener;

    public CloseableLayout(Context context) {
        super(context);
        closeButton = new ImageButton(context);
        closeButton.setImageDrawable(BrowserIcon.CLOSE.getDrawable(context));
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setOnClickListener(this);
        int size = DensityUtils.dpToPxInt(30.0f, context);
        addView(closeButton, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Content is added after the button, so the button is brought back in front of it.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != closeButton) {
            closeButton.bringToFront();
        }
    }

    @Override
    public void onClick(View v) {
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }
}
