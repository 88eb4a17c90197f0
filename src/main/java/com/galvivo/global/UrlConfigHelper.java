/*
 * Sets the four API domains (data, statistic, other, resource, indexed 0 to 3) and starts checking
 * candidates for each. applyDomainConfig first copies the stored values from DefaultSPTools into
 * ApiDnsManager. It then reads candidate lists from GlobalConfig and hands each to a DomainChecker
 * with the same index. isDomainChanged compares the current GlobalConfig strings with those in a
 * freshly fetched GlobalConfigModel. Setting enabled to false makes applyDomainConfig do nothing.
 */
package com.galvivo.global;

import com.galvivo.net.ApiDnsManager;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.DomainChecker;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class UrlConfigHelper {
    public static boolean enabled = true;

    public static void applyDomainConfig() {
        if (!enabled) {
            return;
        }

        // Stored domains are applied first; each index passed to getDomain is the same one given
        // to that domain's DomainChecker below.
        ApiDnsManager.dataDomain = getDomain(0);
        ApiDnsManager.statisticDomain = getDomain(1);
        ApiDnsManager.otherDomain = getDomain(2);
        ApiDnsManager.resDomain = getDomain(3);

        // Each lookup passes a one-element list holding the BaseConfig default as the fallback for
        // its key.
        List<String> domain = GlobalConfig.getInstance().getConfigList("config.domain.data", String.class,
                Arrays.asList(BaseConfig.defaultDataDomain));

        List<String> statistic = GlobalConfig.getInstance().getConfigList("config.domain.statistic", String.class,
                Arrays.asList(BaseConfig.defaultStatisticDomain));

        List<String> other = GlobalConfig.getInstance().getConfigList("config.domain.other", String.class,
                Arrays.asList(BaseConfig.defaultOtherDomain));

        List<String> res = GlobalConfig.getInstance().getConfigList("config.domain.res", String.class,
                Arrays.asList(BaseConfig.defaultResDomain));

        new DomainChecker(domain, 0).start();
        new DomainChecker(statistic, 1).start();
        new DomainChecker(other, 2).start();
        new DomainChecker(res, 3).start();

    }

    public static boolean isDomainChanged(GlobalConfigModel newConfig) {

        // Both strings join the four domain values in the same order, with missing values as empty
        // strings; e.g. if only the data value goes from "a" to "b", the joined strings differ and
        // the result is true.
        String oldData = "";
        oldData += GlobalConfig.getInstance().getString("config.domain.data", "");
        oldData += GlobalConfig.getInstance().getString("config.domain.statistic", "");
        oldData += GlobalConfig.getInstance().getString("config.domain.other", "");
        oldData += GlobalConfig.getInstance().getString("config.domain.res", "");

        String newData = "";
        newData += Objects.toString(newConfig.findValue("config.domain.data"), "");
        newData += Objects.toString(newConfig.findValue("config.domain.statistic"), "");
        newData += Objects.toString(newConfig.findValue("config.domain.other"), "");
        newData += Objects.toString(newConfig.findValue("config.domain.res"), "");

        return newData != null && !newData.equals(oldData);
    }

    /**
     * 获取域名地址
     */
    public static String getDomain(int type) {
        // Unknown types fall back to the data domain default; e.g. getDomain(7) returns
        // BaseConfig.defaultDataDomain.
        switch (type) {

            case 0:
                return DefaultSPTools.getInstance().getString("config_domain_data", BaseConfig.defaultDataDomain);
            case 1:
                return DefaultSPTools.getInstance().getString("config_domain_statistic", BaseConfig.defaultStatisticDomain);
            case 2:
                return DefaultSPTools.getInstance().getString("config_domain_other", BaseConfig.defaultOtherDomain);
            case 3:
                return DefaultSPTools.getInstance().getString("config_domain_res", BaseConfig.defaultResDomain);
            default:
                return BaseConfig.defaultDataDomain;
        }
    }
}
