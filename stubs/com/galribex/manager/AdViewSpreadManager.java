// Stand-in for the galribex mediation host, not the real host: only what the Drarino adapters use.
package com.galribex.manager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Splash manager: the splash is drawn into viewGroup[0].
 */
public class AdViewSpreadManager extends AdViewManager {

	public ViewGroup[] viewGroup;

	public AdViewSpreadManager(Activity activity, String key, ViewGroup view) {
		super(activity, key, view);
		viewGroup = new ViewGroup[] {view};
	}
}
