// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads SDK): the
// stand-in loader takes no options; Builder.build() builds.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
