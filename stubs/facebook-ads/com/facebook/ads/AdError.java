// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK): why a load failed.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
