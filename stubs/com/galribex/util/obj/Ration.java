// Stand-in for the galribex mediation host, not the real host: only what the Drarino adapters use.
package com.galribex.util.obj;

/**
 * One placement: key is the Drarino slot the adapter requests, suffixKey the host's key for it,
 * e.g. "82_banner".
 */
public class Ration {

	public String key;
	public String suffixKey;
}
