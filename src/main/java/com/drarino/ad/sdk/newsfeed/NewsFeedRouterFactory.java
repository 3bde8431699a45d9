/*
 * Creates a NewsFeedEventRouter; the router itself reports reflection failures to the view.
 */
package com.drarino.ad.sdk.newsfeed;

public final class NewsFeedRouterFactory {
    @SuppressWarnings("UnusedDeclaration")
    private static NewsFeedEventRouter createRouter(DrarinoNewsFeedView view, String adapterClassName) {
        return new NewsFeedEventRouter(view, adapterClassName);
    }
}
