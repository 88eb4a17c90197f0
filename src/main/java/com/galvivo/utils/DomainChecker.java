/*
 * Runs on its own thread to pick a working server domain of one type from a list of candidates. It
 * sends a GET to each domain's /api/ping path in list order. The first domain whose reply has a
 * 2xx status is saved in preferences under that type's key and set on the matching ApiDnsManager
 * field, and the search stops. If no domain answers, nothing changes.
 */
package com.galvivo.utils;

import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.NetHelper;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Tries the domains of one type in order (0 data, 1 statistic, 2 other, 3 res); the first that
 * answers is stored and used.
 */
public class DomainChecker extends Thread {
    /**
     * Indexed by type, so the order of these keys must match the cases of the switch in run.
     */
    private static final String[] KEYS = {"config_domain_data", "config_domain_statistic", "config_domain_other", "config_domain_res"};

    private final List<String> domains;
    private final int type;

    public DomainChecker(List<String> domains, int type) {
        this.domains = domains;
        this.type = type;
    }

    @Override
    public void run() {
        if (domains == null || type < 0 || type >= KEYS.length) {
            return;
        }
        for (String domain : domains) {
            if (isReachable(domain)) {
                DefaultSPTools.getInstance().putString(KEYS[type], domain);
                switch (type) {
                    case 0:
                        ApiDnsManager.dataDomain = domain;
                        break;
                    case 1:
                        ApiDnsManager.statisticDomain = domain;
                        break;
                    case 2:
                        ApiDnsManager.otherDomain = domain;
                        break;
                    default:
                        ApiDnsManager.resDomain = domain;
                }
                return;
            }
        }
    }

    private static boolean isReachable(String domain) {
        // Any exception, such as a malformed url or a network error, counts as unreachable.
        // Try-with-resources closes the response in every case.
        try (Response response = NetHelper.getClient().newCall(new Request.Builder().url(domain + "/api/ping").build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
