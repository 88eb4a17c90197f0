/*
 * Gson model of the privacy-policy and user-agreement page addresses, with a static getter that
 * reads them from the cloud config.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;
import java.io.Serializable;

/**
 * Cloud config of the privacy policy and user agreement pages.
 */
public class ConfigPolicyAgreement implements Serializable {
    /**
     * Looks up "config.policy.agreement" through GlobalConfig, parsing it as this class, with null
     * as the third argument.
     */
    public static ConfigPolicyAgreement getConfig() {
        return GlobalConfig.getInstance().getConfig("config.policy.agreement", ConfigPolicyAgreement.class, null);
    }

    @SerializedName("privacyUrl")
    private String privacyUrl;
    @SerializedName("agreementUrl")
    private String agreementUrl;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
