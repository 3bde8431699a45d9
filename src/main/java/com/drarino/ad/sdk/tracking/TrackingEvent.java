package com.drarino.ad.sdk.tracking;

import java.util.Map;

/**User action event.*/
public final class TrackingEvent {
	/**LogCat tag.*/
	public static final String TAG = "OP_TRACK_TAG";

	/**Action URL.*/
	public String url;
	
	/**Parameters to be tracked*/
	public Map<String, String> params;

	/**Action URL has been loaded.*/
	public boolean impressed = false;

	/**Action URL has been clicked.*/
	public boolean clicked = false;
	
	/**
	 * TrackingEvent constructor.
	 * @param url		Impression/click target URL.
	 */
	public TrackingEvent(String url) {
		// TrackingManager keeps one event per URL. The flags below let it skip a URL already sent
		// for that type.
		super();
		this.url = url;
	}

	/**
	 * TrackingEvent constructor.
	 * @param url		Impression/click target URL.
	 * @param params	Parameters to be tracked 
	 */
	private TrackingEvent(String url, Map<String, String> params) {
		// The url must be non-null, since the manager compares events with url.equals.
		super();
		this.url = url;
		this.params = params;
	}
	
	@Override
	public final String toString() {
		// params is not part of this text.
		return "url: " + url + "\tisImp:" + impressed + "\tisClick:" + clicked;
	}
}
