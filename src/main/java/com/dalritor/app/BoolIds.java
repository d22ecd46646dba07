/*
 * Two integer constants with consecutive values, 2131361792 and 2131361793.
 */
package com.dalritor.app;

public final class BoolIds {
  public final static int default_circle_indicator_centered=2131361792;
  public final static int default_circle_indicator_snap=2131361793;
}
