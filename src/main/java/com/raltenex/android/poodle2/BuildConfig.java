package com.raltenex.android.poodle2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
