// Stand-in for the galribex mediation host, not the real host: only what the Drarino adapters use.
package com.galribex;

import com.galribex.adapters.AdViewAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the adapter class each adapter's load registers under its key, e.g. "82_banner".
 */
public class AdapterRegistry {

	public final Map<String, Class<? extends AdViewAdapter>> adapters = new HashMap<>();

	public void register(String key, Class<? extends AdViewAdapter> adapterClass) {
		adapters.put(key, adapterClass);
	}
}
