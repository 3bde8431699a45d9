/*
 * Integer codes for the two request methods that HttpRequest stores and HttpClient compares
 * against.
 */
package com.drarino.ad.sdk.net;

public interface HttpMethod {
    public static final int GET = 11;
    public static final int POST = 12;
}
