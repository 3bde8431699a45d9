/*
 * Data holder for one ad's id and size, tied to its response.
 */
package com.drarino.ad.sdk.data;

public final class AdItem {

    final AdResponse response;

    public String id;
    public AdRange size;

    public AdItem(AdResponse response) {
        this.response = response;
    }
}
