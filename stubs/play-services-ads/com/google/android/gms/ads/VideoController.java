// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads SDK): hasVideoContent() tells
// whether the ad has video content; the placeholder ads have none.
package com.google.android.gms.ads;

public class VideoController {

    private final boolean hasVideoContent;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }
}
