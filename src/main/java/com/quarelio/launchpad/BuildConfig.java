package com.quarelio.launchpad;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
