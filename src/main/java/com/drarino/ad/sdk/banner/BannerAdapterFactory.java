package com.drarino.ad.sdk.banner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class BannerAdapterFactory {
	
	/**
	 * className must name a BannerAdapter subclass with a no-arg constructor, and setAccessible
	 * allows a private one. Lookup and construction errors go to the caller.
	 */
	private static BannerAdapter loadAdapter(String className) throws ClassNotFoundException,
	IllegalAccessException,
	InstantiationException,
	NoSuchMethodException,
	InvocationTargetException {
		Class<? extends BannerAdapter> adapterClass = Class.forName(className).asSubclass(BannerAdapter.class);
		Constructor<?> classConstructor = adapterClass.getDeclaredConstructor();
		classConstructor.setAccessible(true);
		return (BannerAdapter)classConstructor.newInstance();
	}
}
