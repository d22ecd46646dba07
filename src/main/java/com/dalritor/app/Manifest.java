/*
 * A nested permission class holding the same JPUSH_MESSAGE string as JPushPermission.
 */
package com.dalritor.app;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.dalritor.whwyt.permission.JPUSH_MESSAGE";
  }
}
