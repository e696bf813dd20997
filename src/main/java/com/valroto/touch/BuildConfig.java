package com.valroto.touch;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
