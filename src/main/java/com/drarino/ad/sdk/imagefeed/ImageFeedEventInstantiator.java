/*
 * Builds an ImageFeedCustomEvent from a class name by reflection, through the class's no-arg
 * constructor of any visibility. A class that is not an ImageFeedCustomEvent subclass makes
 * asSubclass throw ClassCastException, which is unchecked.
 */
package com.drarino.ad.sdk.imagefeed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ImageFeedEventInstantiator {

    private static ImageFeedCustomEvent instantiate(String className) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {

        Class<?> customEventClass = Class.forName(className);
        Constructor<?> constructor = customEventClass.asSubclass(ImageFeedCustomEvent.class).getDeclaredConstructor
                ();
        constructor.setAccessible(true);
        return (ImageFeedCustomEvent) constructor.newInstance();
    }
}
