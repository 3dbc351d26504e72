package com.renlelio.unlockingsmart;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
