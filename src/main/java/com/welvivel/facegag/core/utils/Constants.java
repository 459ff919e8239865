/*
 * Holds shared compile-time constants: a debug flag, the app name that StorageHelper uses as its
 * root folder name, two loader ids and package-name strings.
 */
package com.welvivel.facegag.core.utils;

public class Constants {
    public static final boolean DEBUG = true;
    public static final String APP_NAME      = "FaceGag";

    public static final int LOADER_CATEGORIES = 1;
    public static final int LOADER_ITEMS = 2;

    public static final String FREE_VERSION = "com.facegag";
    public static final String PRO_VERSION = "com.facegag.pro";

    public static final String APP_PACKAGE = "com.facegag";
}
