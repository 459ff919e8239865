package com.welvivel.facegag;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
