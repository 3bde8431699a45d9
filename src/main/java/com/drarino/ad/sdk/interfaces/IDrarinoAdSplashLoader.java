/*
 * Loader that shows a splash ad in a container, is given a separate skip view, and reports to an
 * IAdSplashListener.
 */
package com.drarino.ad.sdk.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface IDrarinoAdSplashLoader extends IDrarinoAdLoader {

    void loadSplash(final ViewGroup viewGroup, final View  skipView , final String splashId, final  IAdSplashListener listener);

}
