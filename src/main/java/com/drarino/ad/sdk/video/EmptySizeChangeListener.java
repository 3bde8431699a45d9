/*
 * SizeChangeListener whose onSizeChanged does nothing when the video size changes.
 */
package com.drarino.ad.sdk.video;

final class EmptySizeChangeListener implements SizeChangeListener{
	
	EmptySizeChangeListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSizeChanged() {
	}
	
	private final DrarinoPlayerActivity activity;
	
};
