/*
 * Builds a news feed adapter from a class name by reflection, in the same steps as
 * NewsFeedEventRouter's constructor, and lets each failure reach the caller.
 */
package com.drarino.ad.sdk.newsfeed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class NewsFeedAdapterLoader {

    @SuppressWarnings("UnusedDeclaration")
    private static NewsFeedAdapter loadAdapter(String adapterClassName)
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        Class clazz;
        Constructor constructor;

        // asSubclass throws ClassCastException, which is unchecked, when the class does not extend
        // NewsFeedAdapter.
        clazz = Class.forName(adapterClassName).asSubclass(NewsFeedAdapter.class);
        constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);

        return (NewsFeedAdapter) constructor.newInstance();
    }
}
