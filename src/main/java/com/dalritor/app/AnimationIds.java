/*
 * Declares integer constants, one per animation name, listed in ASCII order of name. Their values
 * climb by one from 2130968576 for activity_translate_in to 2130968597 for welcome_exit_anim, so
 * each of the 22 values appears once. As static final int fields set from literals they are
 * compile-time constants, copied into every class that reads them, so a changed value takes effect
 * only after those classes are recompiled.
 */
package com.dalritor.app;

public final class AnimationIds {
  public final static int activity_translate_in=2130968576;
  public final static int activity_translate_out=2130968577;
  public final static int app_enter=2130968578;
  public final static int app_exit=2130968579;
  public final static int dailog_out=2130968580;
  public final static int fade_in=2130968581;
  public final static int pop_hide_horizontal=2130968582;
  public final static int pop_show_horizontal=2130968583;
  public final static int popup_enter=2130968584;
  public final static int popup_exit=2130968585;
  public final static int slide_in=2130968586;
  public final static int slide_in_from_bottom=2130968587;
  public final static int slide_in_from_top=2130968588;
  public final static int slide_left_in=2130968589;
  public final static int slide_left_out=2130968590;
  public final static int slide_out=2130968591;
  public final static int slide_out_to_bottom=2130968592;
  public final static int slide_out_to_top=2130968593;
  public final static int slide_right_in=2130968594;
  public final static int slide_right_out=2130968595;
  public final static int welcome_enter_anim=2130968596;
  public final static int welcome_exit_anim=2130968597;
}
