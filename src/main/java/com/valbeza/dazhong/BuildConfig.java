package com.valbeza.dazhong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
