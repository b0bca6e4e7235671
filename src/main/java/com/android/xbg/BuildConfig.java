package com.android.xbg;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
