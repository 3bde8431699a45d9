/*
 * Loader that places a text link, identified by an id, into a container and reports its events to
 * an IAdTextLinkListener.
 */
package com.drarino.ad.sdk.interfaces;

import android.view.ViewGroup;

public interface IDrarinoAdTextLinkLoader extends IDrarinoAdLoader {
    /**
     * @param viewGroup  container 需要显示广告的容器
     */
    void loadTextLink(final ViewGroup viewGroup, final String textLinkId, final IAdTextLinkListener iAdTextLinkListener);
}
