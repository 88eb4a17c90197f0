// Stand-in for com.facebook.ads.AudienceNetworkAds (Facebook Audience Network SDK): start-up of
// the stand-in SDK, which succeeds at once and tells the listener on the main thread.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /**
     * Has only getMessage; the SDK's InitResult also has isSuccess().
     */
    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            InitListener target = listener;
            if (target != null) {
                StandIn.post(() -> target.onInitialized(new InitResult("Initialized (stand-in, no network)")));
            }
        }
    }
}
