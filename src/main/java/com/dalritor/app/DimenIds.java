package com.dalritor.app;

/**
 * Declares 71 integer constants for dimension names, sorted as strings. Their values cover
 * 2131099648 to 2131099718, each used once. The number inside a name such as font_size_12 or
 * spacing_small_5 decides neither the field's value nor its place in the list. All fields are
 * compile-time constants inlined into callers.
 */
public final class DimenIds {
  public final static int activity_horizontal_margin=2131099653;
  public final static int activity_vertical_margin=2131099654;
  public final static int base_action_bar_height=2131099656;
  public final static int base_action_bar_title_size=2131099657;
  public final static int base_line_width=2131099660;
  /**
   * base_line_width_1 and base_line_width_2, at 2131099658 and 2131099659, sit below
   * base_line_width at 2131099660 even though they are listed before it.
   */
  public final static int base_line_width_1=2131099658;
  public final static int base_line_width_2=2131099659;
  public final static int bottom_tab_font_size=2131099661;
  public final static int bottom_tab_padding_drawable=2131099663;
  public final static int bottom_tab_padding_up=2131099662;
  public final static int button_tab_padding_bottom=2131099665;
  public final static int button_tab_padding_top=2131099664;
  /**
   * The two default_circle_indicator fields hold the highest values, 2131099717 and 2131099718.
   */
  public final static int default_circle_indicator_radius=2131099717;
  public final static int default_circle_indicator_stroke_width=2131099718;
  public final static int expand_tab_button_text_size=2131099666;
  public final static int expand_tab_eara_height=2131099668;
  public final static int expand_tab_head_bar_height=2131099669;
  public final static int expand_tab_item_height=2131099667;
  /**
   * String sorting puts font_size_10 through font_size_21 before font_size_8 and font_size_9.
   * Their values still rise with size, from 2131099703 for size 8 to 2131099716 for size 21.
   */
  public final static int font_size_10=2131099705;
  public final static int font_size_11=2131099706;
  public final static int font_size_12=2131099707;
  public final static int font_size_13=2131099708;
  public final static int font_size_14=2131099709;
  public final static int font_size_15=2131099710;
  public final static int font_size_16=2131099711;
  public final static int font_size_17=2131099712;
  public final static int font_size_18=2131099713;
  public final static int font_size_19=2131099714;
  public final static int font_size_20=2131099715;
  public final static int font_size_21=2131099716;
  public final static int font_size_8=2131099703;
  public final static int font_size_9=2131099704;
  public final static int font_size_huge_20=2131099679;
  public final static int font_size_lager_17=2131099677;
  public final static int font_size_lager_18=2131099678;
  public final static int font_size_nomal_16=2131099676;
  public final static int font_size_small_12=2131099672;
  /**
   * font_size_small_13 is 2131099674, one above font_size_small_14 at 2131099673, so these values
   * do not follow the number in the name.
   */
  public final static int font_size_small_13=2131099674;
  public final static int font_size_small_14=2131099673;
  public final static int font_size_small_15=2131099675;
  public final static int font_size_small_7=2131099670;
  public final static int font_size_small_8=2131099671;
  public final static int header_footer_left_right_padding=2131099651;
  public final static int header_footer_top_bottom_padding=2131099652;
  public final static int indicator_corner_radius=2131099649;
  public final static int indicator_internal_padding=2131099650;
  /**
   * indicator_right_padding holds the lowest value, 2131099648, with indicator_corner_radius and
   * indicator_internal_padding next at 2131099649 and 2131099650.
   */
  public final static int indicator_right_padding=2131099648;
  /**
   * The padding values fall as the name's number rises: padding_huge_15 is lowest at 2131099693
   * and padding_tiny_2 is highest at 2131099702.
   */
  public final static int padding_huge_15=2131099693;
  public final static int padding_large_7=2131099699;
  public final static int padding_large_8=2131099698;
  public final static int padding_larger_10=2131099697;
  public final static int padding_larger_12=2131099696;
  public final static int padding_larger_13=2131099695;
  public final static int padding_larger_14=2131099694;
  public final static int padding_normal_5=2131099700;
  public final static int padding_small_3=2131099701;
  public final static int padding_tiny_2=2131099702;
  /**
   * spacing_huge_40 is lowest at 2131099680, then huge_50 and huge_45. From large_26 at 2131099683
   * down to tiny_2 at 2131099692, the values rise as the name's number falls.
   */
  public final static int spacing_huge_40=2131099680;
  public final static int spacing_huge_45=2131099682;
  public final static int spacing_huge_50=2131099681;
  public final static int spacing_large_20=2131099685;
  public final static int spacing_large_24=2131099684;
  public final static int spacing_large_26=2131099683;
  public final static int spacing_normal_14=2131099686;
  public final static int spacing_small_10=2131099687;
  public final static int spacing_small_5=2131099690;
  public final static int spacing_small_7=2131099689;
  public final static int spacing_small_8=2131099688;
  public final static int spacing_tiny_2=2131099692;
  public final static int spacing_tiny_4=2131099691;
  public final static int ui_10_dip=2131099655;
}
