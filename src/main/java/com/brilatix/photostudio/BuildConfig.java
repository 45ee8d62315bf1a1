package com.brilatix.photostudio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
