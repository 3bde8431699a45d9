/*
 * Builds a SplashLoader for the given splash view and adapter class name.
 */
package com.drarino.ad.sdk.splash;

public final class SplashLoaderFactory {

    private static SplashLoader createLoader(final DrarinoSplashView splashView, final String classInfo) {
        return new SplashLoader(splashView, classInfo);
    }
}
