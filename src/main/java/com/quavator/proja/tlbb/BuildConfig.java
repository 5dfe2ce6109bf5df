package com.quavator.proja.tlbb;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.quavator.proja.tlbb";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 5910;
    public static final String VERSION_NAME = "1.3.1";
}
