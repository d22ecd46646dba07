/*
 * Declares 62 integer constants, one per color name, sorted in ASCII order of name. Their values
 * cover 2131230720 to 2131230781, each used once, in an order unrelated to the names. The fields
 * are compile-time constants, so reading classes hold copies of the values and must be recompiled
 * when one changes.
 */
package com.dalritor.app;

public final class ColorIds {
  /**
   * app_bg has the lowest value, 2131230720, and color_system_bg_ebebeb follows it at 2131230721.
   */
  public final static int app_bg=2131230720;
  public final static int base_color_text_black=2131230762;
  public final static int base_color_text_gray=2131230763;
  public final static int base_color_text_white=2131230764;
  public final static int black=2131230737;
  public final static int blue=2131230722;
  public final static int bottom_text_color=2131230777;
  public final static int choose_eara_item_press_color=2131230748;
  public final static int color_f74231=2131230736;
  public final static int color_system_bg_ebebeb=2131230721;
  public final static int converse_tab_green_private=2131230742;
  public final static int converse_tab_white_private=2131230743;
  public final static int darkgray=2131230731;
  /**
   * The three default_circle_indicator fields are consecutive, 2131230774 to 2131230776, in fill,
   * page, stroke order, which matches their name order.
   */
  public final static int default_circle_indicator_fill_color=2131230774;
  public final static int default_circle_indicator_page_color=2131230775;
  public final static int default_circle_indicator_stroke_color=2131230776;
  public final static int dialog_bg=2131230723;
  public final static int dialog_color_title=2131230765;
  public final static int edittext_color_default=2131230746;
  /**
   * The font_light_gray and font_dark_gray fields run on from 2131230754 to 2131230760, light
   * before dark, while the listing puts dark first.
   */
  public final static int font_dark_gray_333=2131230757;
  public final static int font_dark_gray_666=2131230758;
  public final static int font_dark_gray_999=2131230759;
  public final static int font_dark_gray_e6e6e6=2131230760;
  public final static int font_light_gray_afafaf=2131230754;
  public final static int font_light_gray_ccc=2131230755;
  public final static int font_light_gray_cccccc=2131230756;
  public final static int font_orange=2131230761;
  public final static int font_p_while=2131230773;
  public final static int font_red=2131230752;
  public final static int font_red_drak=2131230753;
  public final static int gray=2131230729;
  public final static int gray_text_color=2131230741;
  public final static int gray_textcolor=2131230730;
  public final static int green=2131230738;
  public final static int layout_bg=2131230733;
  public final static int lightgray=2131230735;
  public final static int line_grey=2131230725;
  public final static int line_red=2131230751;
  public final static int no_color=2131230750;
  public final static int org=2131230724;
  public final static int popup_main_background=2131230747;
  /**
   * The five pp fields take 2131230768 to 2131230772 starting at pp_main_blue, so their values do
   * not follow their listed order.
   */
  public final static int pp_actionbar_background=2131230771;
  public final static int pp_app_background=2131230769;
  public final static int pp_horizontal_line=2131230772;
  public final static int pp_item_background=2131230770;
  public final static int pp_main_blue=2131230768;
  public final static int red=2131230739;
  public final static int red_main_tab=2131230740;
  public final static int selector_slide_title_blue=2131230778;
  public final static int selector_slide_title_red=2131230779;
  public final static int system_bg=2131230766;
  public final static int system_red_font=2131230767;
  public final static int tab_divider_line=2131230749;
  public final static int text_selector_color_red=2131230780;
  /**
   * text_selector_color_update holds 2131230781, the highest value here.
   */
  public final static int text_selector_color_update=2131230781;
  public final static int textdarkgray=2131230734;
  public final static int textview_color_default=2131230744;
  public final static int textview_color_gray=2131230745;
  public final static int transparent=2131230726;
  public final static int transparent1=2131230727;
  public final static int white=2131230728;
  public final static int whitesmoke=2131230732;
}
