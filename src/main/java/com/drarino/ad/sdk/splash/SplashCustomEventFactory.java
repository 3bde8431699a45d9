/*
 * Creates a SplashCustomEvent from a class name by reflection.
 */
package com.drarino.ad.sdk.splash;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class SplashCustomEventFactory {

    /**
     * The class must extend SplashCustomEvent, or asSubclass throws ClassCastException, and it
     * must have a no-argument constructor. setAccessible lets a private constructor be used. The
     * checked exceptions pass up to the caller.
     */
    private static SplashCustomEvent createCustomEvent(final String className)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        final Class<? extends SplashCustomEvent> customEventClass = Class
                .forName(className).asSubclass(SplashCustomEvent.class);
        final Constructor<? extends SplashCustomEvent> constructor = customEventClass
                .getDeclaredConstructor((Class[]) null);
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
