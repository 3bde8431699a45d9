/*
 * Builds a BannerController for a given view and adapter class name.
 */
package com.drarino.ad.sdk.banner;

public final class BannerControllerFactory {
	
	private static BannerController create(DrarinoBannerView baseAdView, String className){
		return new BannerController(baseAdView, className);
	}
}
