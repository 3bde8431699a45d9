/*
 * Declares an empty package-private class that holds no state and no behavior.
 */
package com.drarino.ad.sdk.banner.adapter.html;

final class HtmlBannerHolder {
}
