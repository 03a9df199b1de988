/*
 * Holds the app id that is appended as appId to page URLs.
 */
package com.fanzhou.util;

public class AppConstants {

    /**
     * 链接中携带的应用标识。
     */
    public static final String APP_ID = "YOUR_APP_ID";
}
