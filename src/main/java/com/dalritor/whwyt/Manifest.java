/*
 * Holds this package's JPush message permission name as a constant.
 */
package com.dalritor.whwyt;

@SuppressWarnings("ALL")
public final class Manifest {
  public static final class permission {
    public final static java.lang.String JPUSH_MESSAGE="com.dalritor.whwyt.permission.JPUSH_MESSAGE";
  }
}
