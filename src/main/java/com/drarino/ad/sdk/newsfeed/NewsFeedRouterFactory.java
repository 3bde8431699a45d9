package com.drarino.ad.sdk.newsfeed;

public final class NewsFeedRouterFactory {
    @SuppressWarnings("UnusedDeclaration")
    private static NewsFeedEventRouter createRouter(DrarinoNewsFeedView view, String adapter) {
        return new NewsFeedEventRouter(view, adapter);
    }
}
