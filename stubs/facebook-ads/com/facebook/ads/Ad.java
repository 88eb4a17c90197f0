// Stand-in for com.facebook.ads.Ad (Facebook Audience Network SDK): any ad object of the stand-in
// SDK.
package com.facebook.ads;

public interface Ad {

    /** True while the ad cannot be shown: not loaded yet, already shown or destroyed. */
    boolean isAdInvalidated();
}
