package com.galvivo.push;

public final class BuildConfig {
}
