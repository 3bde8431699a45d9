/*
 * Seeks the video only when the user moves the bar, since the progress tick also calls setProgress
 * and would otherwise seek to the current position. Progress values are milliseconds because the
 * bar's max is set to the duration.
 */
package com.drarino.ad.sdk.video;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	SeekBarListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
        if (fromUser) {
            activity.videoView.seekTo(progress);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    private final DrarinoPlayerActivity activity;

}
