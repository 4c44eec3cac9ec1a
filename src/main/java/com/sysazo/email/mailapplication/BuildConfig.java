package com.sysazo.email.mailapplication;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
