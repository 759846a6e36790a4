package com.platform.mzlife.view;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
