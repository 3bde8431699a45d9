/*
 * Holds one video ad's fields, all public and null or empty until set, tied to the AdResult given
 * at construction.
 */
package com.drarino.ad.sdk.data;

public final class AdVideo {

    final AdResult result;

    public String type;
    public String title;
    public String advertisement;
    public String icon;
    public String imageUrl;
    public String logo;
    public AdRange size;
    public String clickUrl;
    public String interactionType;
    public String appPackageName;
    public String videoUrl;

    public AdVideo(AdResult result) {
        this.result = result;
    }

}
