package com.drarino.ad.sdk.tracking;

/**Tracking event types*/
public final class TrackType {
	/**
	 * A task of this type loads no URL, since only impression and click start a load.
	 */
	public static final int TYPE_START = 1;
	/**Impression tracking.*/
	public static final int TYPE_IMPRESSION = 2;
	/**Click tracking.*/
	public static final int TYPE_CLICK = 3;

	/**All tracking types.*/
	private static final int[] TYPES = {TYPE_START, TYPE_IMPRESSION, TYPE_CLICK};

	/**Copy of all tracking types.*/
	private static int[] values() {
		// Returns a clone, so changes by the caller never reach the shared array.
		return TYPES.clone();
	}
	
	/**Constructor.*/
	private TrackType(){}
}
