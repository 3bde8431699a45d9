// Stand-in for the galribex mediation host, not the real host: only what the Drarino adapters use.
package com.galribex.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Places one ViewGroup for a key and registers the Activity that shows it.
 */
public class AdViewManager {

	private static final Map<String, Context> contexts = new HashMap<>();
	private final Map<String, ViewGroup> views = new HashMap<>();

	public AdViewManager(Activity activity, String key, ViewGroup view) {
		contexts.put(key, activity);
		views.put(key, view);
	}

	public ViewGroup getView(AdViewManager manager, String key) {
		return manager.views.get(key);
	}

	public static Context getAdRationContext(String key) {
		return contexts.get(key);
	}
}
