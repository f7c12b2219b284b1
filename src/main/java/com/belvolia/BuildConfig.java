package com.belvolia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
