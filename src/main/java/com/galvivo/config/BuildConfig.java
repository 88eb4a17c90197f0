package com.galvivo.config;

public final class BuildConfig {
    public final static Integer DEFAULT_INDEX = -1;
    public final static Boolean IS_ENABLED = true;
    public final static Boolean IS_DEBUG = BuildConfig.IS_ENABLED;
    public final static Boolean IS_RELEASE = !BuildConfig.IS_ENABLED;
    public final static Boolean IS_VERBOSE = BuildConfig.IS_DEBUG;
}
