/*
 * Builds a GroupFeedCustomEvent from a class name by reflection, through the class's no-arg
 * constructor of any visibility. A class that is not a GroupFeedCustomEvent subclass makes
 * asSubclass throw ClassCastException, which is unchecked.
 */
package com.drarino.ad.sdk.groupfeed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class GroupFeedEventInstantiator {

    private static GroupFeedCustomEvent instantiate(String className) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {

        Class<?> customEventClass = Class.forName(className);
        Constructor<?> constructor = customEventClass.asSubclass(GroupFeedCustomEvent.class).getDeclaredConstructor
                ();
        constructor.setAccessible(true);
        return (GroupFeedCustomEvent) constructor.newInstance();
    }
}
