/*
 * Declares 53 integer constants named in ASCII order. Their values fill the range 2130771968 to
 * 2130772020, each number used once, but in an order unrelated to the names. Like the other
 * constant classes in this package they are compile-time constants inlined into callers, so a
 * value cannot be worked out from a field's position in the list.
 */
package com.dalritor.app;

public final class AttrIds {
  public final static int allowWidthFull=2130772013;
  public final static int border_color=2130772005;
  public final static int border_overlay=2130772006;
  public final static int border_width=2130772004;
  public final static int centered=2130771993;
  public final static int disableViewPager=2130772014;
  public final static int fillColor=2130771997;
  public final static int frameDrawable=2130772007;
  public final static int maxLength=2130772015;
  public final static int minLines=2130772017;
  public final static int pageColor=2130771998;
  public final static int ptrAdapterViewBackground=2130771984;
  public final static int ptrAnimationStyle=2130771980;
  public final static int ptrDrawable=2130771974;
  public final static int ptrDrawableBottom=2130771986;
  public final static int ptrDrawableEnd=2130771976;
  public final static int ptrDrawableStart=2130771975;
  public final static int ptrDrawableTop=2130771985;
  public final static int ptrHeaderBackground=2130771969;
  public final static int ptrHeaderSubTextColor=2130771971;
  public final static int ptrHeaderTextAppearance=2130771978;
  public final static int ptrHeaderTextColor=2130771970;
  public final static int ptrListViewExtrasEnabled=2130771982;
  public final static int ptrMode=2130771972;
  public final static int ptrOverScroll=2130771977;
  /**
   * ptrRefreshableViewBackground holds 2130771968, the lowest value here. The 19 ptr fields
   * together take 2130771968 through 2130771986, and ptrHeaderBackground comes next at 2130771969.
   */
  public final static int ptrRefreshableViewBackground=2130771968;
  public final static int ptrRotateDrawableWhilePulling=2130771983;
  public final static int ptrScrollingWhileRefreshingEnabled=2130771981;
  public final static int ptrShowIndicator=2130771973;
  public final static int ptrSubHeaderTextAppearance=2130771979;
  public final static int radius=2130771999;
  public final static int roundHeight=2130772003;
  public final static int roundWidth=2130772002;
  public final static int selectedColor=2130771994;
  public final static int sliderDrawable=2130772010;
  public final static int slidingBlock=2130772012;
  public final static int snap=2130772000;
  public final static int stateDrawable=2130772008;
  public final static int stateMaskDrawable=2130772009;
  public final static int strokeColor=2130772001;
  public final static int strokeWidth=2130771995;
  public final static int textColor=2130772018;
  public final static int textColorHint=2130772019;
  public final static int textHint=2130772016;
  /**
   * textSize holds 2130772020, the highest value, one above textColorHint. minLines at 2130772017
   * sits between textHint and textColor in value, though it is listed far earlier.
   */
  public final static int textSize=2130772020;
  public final static int unselectedColor=2130771996;
  /**
   * The six vpi style fields take 2130771987 to 2130771992, but the Title style is one below the
   * Tab style, out of name order.
   */
  public final static int vpiCirclePageIndicatorStyle=2130771987;
  public final static int vpiIconPageIndicatorStyle=2130771988;
  public final static int vpiLinePageIndicatorStyle=2130771989;
  public final static int vpiTabPageIndicatorStyle=2130771991;
  public final static int vpiTitlePageIndicatorStyle=2130771990;
  public final static int vpiUnderlinePageIndicatorStyle=2130771992;
  public final static int withTextInterval=2130772011;
}
