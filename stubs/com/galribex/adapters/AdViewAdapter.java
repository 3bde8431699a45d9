// Stand-in for the galribex mediation host, not the real host: only what the Drarino adapters use.
package com.galribex.adapters;

import android.content.Context;

import com.galribex.manager.AdViewManager;
import com.galribex.util.obj.Ration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the adapters. What they report to the host is kept in reports, in order, as the report's
 * name and key, e.g. "onAdReady 82_banner".
 */
public abstract class AdViewAdapter {

	public static final List<String> reports = new ArrayList<>();

	protected WeakReference<AdViewManager> adViewManagerReference;
	protected Ration ration;
	/** Set once the host asks for the interstitial to be shown. */
	protected boolean isShow;

	public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
		adViewManagerReference = new WeakReference<>(adViewManager);
		this.ration = ration;
	}

	public void handle() {
		reports.add("handle " + ration.suffixKey);
	}

	public void clean() {
		reports.add("clean " + ration.suffixKey);
	}

	public void showInstl(Context context) {
		isShow = true;
		reports.add("showInstl " + ration.suffixKey);
	}

	public void onAdReady(Context context, String key, Ration ration) {
		reports.add("onAdReady " + key);
	}

	public void onAdRotated(Context context, String key, Ration ration) {
		reports.add("onAdRotated " + key);
	}

	public void onAdDisplyed(Context context, String key, Ration ration) {
		reports.add("onAdDisplyed " + key);
	}

	public void onAdRecieved(Context context, String key, Ration ration) {
		reports.add("onAdRecieved " + key);
	}

	public void onAdFailed(Context context, String key, Ration ration) {
		reports.add("onAdFailed " + key);
	}

	public void onAdClick(Context context, String key, Ration ration) {
		reports.add("onAdClick " + key);
	}

	public void onAdClosed(Context context, String key, Ration ration) {
		reports.add("onAdClosed " + key);
	}
}
