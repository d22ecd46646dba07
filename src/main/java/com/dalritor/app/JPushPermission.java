/*
 * Holds one permission name string, equal to the one in Manifest.permission.JPUSH_MESSAGE.
 */
package com.dalritor.app;

public final class JPushPermission {
    public final static String JPUSH_MESSAGE = "com.dalritor.whwyt.permission.JPUSH_MESSAGE";
}
