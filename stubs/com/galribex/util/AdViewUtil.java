// Stand-in for the galribex mediation host, not the real host: only what the Drarino adapters use.
package com.galribex.util;

import android.util.Log;

public class AdViewUtil {

	public static void logInfo(String message) {
		Log.i("AdView", message);
	}
}
