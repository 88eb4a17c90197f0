/*
 * Holds the domains that requests and resource addresses are resolved against. Each starts from
 * its BaseConfig default and can be reassigned while the app runs.
 */
package com.galvivo.net;

import com.galvivo.utils.BaseConfig;

/**
 * The domains the requests go to; UrlConfigHelper and DomainChecker set them.
 */
public class ApiDnsManager {
    public static String dataDomain = BaseConfig.defaultDataDomain;
    public static String statisticDomain = BaseConfig.defaultStatisticDomain;
    public static String otherDomain = BaseConfig.defaultOtherDomain;
    public static String resDomain = BaseConfig.defaultResDomain;

    /**
     * NetHelper reads this on every outgoing request, so a new dataDomain applies from the next
     * call on, with no rebuild of the services.
     */
    public static String getBaseUrl() {
        return dataDomain;
    }

    public static String getDefaultHost() {
        return BaseConfig.defaultDataDomain;
    }
}
