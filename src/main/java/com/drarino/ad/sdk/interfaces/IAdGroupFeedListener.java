/*
 * Callbacks for group-feed events; a click passes the index of the item.
 */
package com.drarino.ad.sdk.interfaces;

public interface IAdGroupFeedListener {
    void onGroupFeedShown();
    
    void onGroupFeedFailed();
    
    void onGroupFeedClicked(int index);
    
    void onGroupFeedClosed();
}
