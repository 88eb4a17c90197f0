package com.galvivo.replugin;

public final class BuildConfig {
}
