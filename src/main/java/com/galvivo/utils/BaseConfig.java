package com.galvivo.utils;

/**
 * Build-time settings. The server's address comes from one setting, the system property
 * "galvivo.server" (default: this machine); the cloud config and DomainChecker may then replace
 * the stored domains.
 */
public class BaseConfig {
    public static final String SERVER_PROPERTY = "galvivo.server";

    public static String domain = System.getProperty(SERVER_PROPERTY, "http://localhost:8080");

    public static String defaultDataDomain = domain;
    public static String defaultStatisticDomain = domain;
    public static String defaultOtherDomain = domain;
    public static String defaultResDomain = domain;

    public static long versionCode = 1;
    public static String versionCodeString = String.valueOf(versionCode);
}
