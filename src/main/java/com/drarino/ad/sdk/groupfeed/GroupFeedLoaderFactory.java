/*
 * Wraps construction of a GroupFeedLoader for a view and a custom event class name.
 */
package com.drarino.ad.sdk.groupfeed;

public final class GroupFeedLoaderFactory {

    private static GroupFeedLoader createLoader(DrarinoGroupFeedView groupFeedView, String customEventClassName) {
		return new GroupFeedLoader(groupFeedView, customEventClassName);
	}
}
