/*
 * Wraps construction of an ImageFeedLoader for a view and a custom event class name.
 */
package com.drarino.ad.sdk.imagefeed;

public final class ImageFeedLoaderFactory {

    private static ImageFeedLoader createLoader(DrarinoImageFeedView imageFeedView, String customEventClassName) {
		return new ImageFeedLoader(imageFeedView, customEventClassName);
	}
}
