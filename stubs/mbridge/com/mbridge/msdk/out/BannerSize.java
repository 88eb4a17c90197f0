// Stand-in for com.mbridge.msdk.out.BannerSize (Mintegral SDK): a banner's type and size in
// pixels.
package com.mbridge.msdk.out;

public class BannerSize {

    final int type;
    final int width;
    final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
