package com.valtelor.tomiesan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
