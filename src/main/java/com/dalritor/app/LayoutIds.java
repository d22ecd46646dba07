/*
 * Maps each named layout to a fixed int constant so other code can refer to it by name instead of
 * by a literal number. Every value shares the upper half 0x7f03, and the lower half rises by
 * exactly one per line in declaration order, which is also the character-code order of the names.
 * The class holds no state and needs no call order. Each field is a static final int set from a
 * constant expression, so the compiler copies the value into any class that reads it.
 */
package com.dalritor.app;

/**
 * Declared final and holding nothing but static final int fields, so it has no instance state.
 * Reading a field never runs code in this class, because each value is copied into the reader when
 * the reader is compiled. Changing a value here therefore reaches already-compiled callers only
 * after they are recompiled too.
 */
public final class LayoutIds {
    /**
     * The sequence starts at offset zero, 0x7f030000. Each following field is one more than the
     * field above it, so a field's value is 0x7f030000 plus its position in this list, counting
     * from zero.
     */
    public static final int act_with_list=0x7f030000;
    public static final int actionbar_custom_backtitle=0x7f030001;
    public static final int activity_add_address=0x7f030002;
    public static final int activity_center_feedback=0x7f030003;
    public static final int activity_goods_detail=0x7f030004;
    public static final int activity_home=0x7f030005;
    public static final int activity_imageview=0x7f030006;
    public static final int activity_layout_lift_market=0x7f030007;
    public static final int activity_life_order_insure_info=0x7f030008;
    public static final int activity_life_order_insure_rightnow_info=0x7f030009;
    public static final int activity_life_shopping_appr=0x7f03000a;
    public static final int activity_life_shopping_cart=0x7f03000b;
    public static final int activity_location=0x7f03000c;
    public static final int activity_location_site=0x7f03000d;
    public static final int activity_login=0x7f03000e;
    public static final int activity_main=0x7f03000f;
    /**
     * Worked example of the positional rule: this is the seventeenth field, position 16, and
     * 0x7f030000 + 16 = 0x7f030010.
     */
    public static final int activity_market_goos=0x7f030010;
    public static final int activity_my_account_manage=0x7f030011;
    public static final int activity_my_order=0x7f030012;
    public static final int activity_my_order_detail=0x7f030013;
    public static final int activity_personal_center_more=0x7f030014;
    public static final int activity_show_comment=0x7f030015;
    public static final int activity_splash=0x7f030016;
    /**
     * Sorting compares single characters, not words. activity_splash comes before add_sub_view
     * because 'c' precedes 'd' at the second character, and the values continue without a gap from
     * 0x16 to 0x17.
     */
    public static final int add_sub_view=0x7f030017;
    public static final int base_activity_add=0x7f030018;
    public static final int base_viewpage_fragment=0x7f030019;
    public static final int car_pool=0x7f03001a;
    public static final int carpool_detail=0x7f03001b;
    public static final int carpool_new=0x7f03001c;
    public static final int comm_edittext_listener_length=0x7f03001d;
    public static final int comment_info_show=0x7f03001e;
    public static final int comment_loading=0x7f03001f;
    public static final int common_header=0x7f030020;
    public static final int common_header_button=0x7f030021;
    public static final int common_header_textview=0x7f030022;
    public static final int complaint_detail=0x7f030023;
    public static final int custom_toast=0x7f030024;
    public static final int detail_bottom=0x7f030025;
    public static final int detail_comment=0x7f030026;
    public static final int detail_title=0x7f030027;
    public static final int dialog_life_market=0x7f030028;
    public static final int dialog_login_out=0x7f030029;
    public static final int dialog_order_tip=0x7f03002a;
    public static final int dialog_progress=0x7f03002b;
    public static final int expand_tab_choose_item=0x7f03002c;
    public static final int expand_tab_toggle_button=0x7f03002d;
    public static final int expand_tab_view_distance=0x7f03002e;
    /**
     * This field is at position 47, which gives 0x2f. frag_ names sort before fragment_ names
     * because the first four characters match and then '_' has a lower code than 'm'.
     */
    public static final int frag_content_container=0x7f03002f;
    public static final int frag_evaluate=0x7f030030;
    public static final int frag_picture_show=0x7f030031;
    public static final int fragment_life_market_map=0x7f030032;
    public static final int fragment_main_life_service=0x7f030033;
    public static final int fragment_main_personal_center=0x7f030034;
    /**
     * The _01 and _02 suffixes are only part of the names. The two fields take the adjacent values
     * 0x35 and 0x36 like any other pair of neighbours.
     */
    public static final int fragment_market_foods_view_01=0x7f030035;
    public static final int fragment_market_foods_view_02=0x7f030036;
    public static final int fragment_my_order=0x7f030037;
    public static final int fragment_pro_listview_type=0x7f030038;
    public static final int fragment_pro_type=0x7f030039;
    public static final int fragment_pull_refresh_listview=0x7f03003a;
    public static final int fragment_titlebar=0x7f03003b;
    public static final int goods_barterer=0x7f03003c;
    public static final int goods_barterer_accuse=0x7f03003d;
    public static final int goods_barterer_comment_add=0x7f03003e;
    public static final int goods_barterer_detail=0x7f03003f;
    public static final int goods_barterer_new=0x7f030040;
    public static final int goods_barterer_pic=0x7f030041;
    public static final int gridview=0x7f030042;
    public static final int guide=0x7f030043;
    public static final int house_service_viewstu=0x7f030044;
    public static final int item_appraise=0x7f030045;
    public static final int item_b_top_nav_layout=0x7f030046;
    /**
     * A name that is a prefix of a longer name sorts first, so line2 precedes line2_with_picture.
     * Then 'l' before 'w' places both ahead of with_picture, which gives 0x47, 0x48 and 0x49.
     */
    public static final int item_comm_list_line2=0x7f030047;
    public static final int item_comm_list_line2_with_picture=0x7f030048;
    public static final int item_comm_list_with_picture=0x7f030049;
    public static final int item_comment_reply=0x7f03004a;
    public static final int item_gridview1=0x7f03004b;
    public static final int item_gridview2=0x7f03004c;
    public static final int item_list1=0x7f03004d;
    public static final int item_my_order=0x7f03004e;
    public static final int item_my_order_detail=0x7f03004f;
    public static final int item_notice_list=0x7f030050;
    public static final int item_ownc_member=0x7f030051;
    public static final int item_personal_manage=0x7f030052;
    public static final int item_picture=0x7f030053;
    public static final int item_popupwindows=0x7f030054;
    public static final int item_shopping_addr_list=0x7f030055;
    public static final int item_shopping_cart_list=0x7f030056;
    public static final int item_shopping_cart_list_item=0x7f030057;
    public static final int item_shopping_order_insure_goods=0x7f030058;
    public static final int item_spinner_convert_view=0x7f030059;
    public static final int item_spinner_drop_down_view=0x7f03005a;
    public static final int layout_house_service_detail=0x7f03005b;
    public static final int layout_password_finded=0x7f03005c;
    public static final int layout_register=0x7f03005d;
    public static final int list_cell_footer=0x7f03005e;
    public static final int list_pro_type_item=0x7f03005f;
    public static final int main_life_service=0x7f030060;
    public static final int main_personal_center=0x7f030061;
    public static final int main_property_service=0x7f030062;
    public static final int manager_mailbox_detail=0x7f030063;
    public static final int market_goos_addr_select=0x7f030064;
    public static final int message_detail=0x7f030065;
    public static final int onekey_help=0x7f030066;
    public static final int ownc_lawses=0x7f030067;
    public static final int ownc_main=0x7f030068;
    public static final int ownc_mess_notice_detail=0x7f030069;
    /**
     * No two fields share a value, so a value read back at run time matches exactly one name here;
     * for example, 0x6a can only be page_empty.
     */
    public static final int page_empty=0x7f03006a;
    public static final int page_failed=0x7f03006b;
    public static final int page_loading_view=0x7f03006c;
    public static final int page_no_network=0x7f03006d;
    public static final int personal_info_setting=0x7f03006e;
    /**
     * Inserting a new name in sorted order while keeping the one-step rule would shift every later
     * field by one, from here through web. Callers compiled against the old numbers would keep the
     * stale values until they are rebuilt.
     */
    public static final int pp_activity_simple_fragment=0x7f03006f;
    public static final int pp_home=0x7f030070;
    public static final int pp_item_owc=0x7f030071;
    public static final int pp_item_owner_info=0x7f030072;
    public static final int pp_item_payment_owner_info=0x7f030073;
    public static final int pp_item_property_service_personal=0x7f030074;
    public static final int pp_login_register=0x7f030075;
    public static final int pp_main_pc=0x7f030076;
    public static final int pp_main_ps=0x7f030077;
    public static final int pp_manager_box_detail=0x7f030078;
    public static final int pp_perfect_info=0x7f030079;
    public static final int pp_perfect_select_property_company=0x7f03007a;
    public static final int pp_perfect_user_property_info=0x7f03007b;
    public static final int pp_perfect_user_vallage_info=0x7f03007c;
    public static final int pp_property_aptitude=0x7f03007d;
    public static final int pp_property_aptitude_add=0x7f03007e;
    public static final int pp_property_detail_info=0x7f03007f;
    public static final int pp_property_notice_add=0x7f030080;
    public static final int pp_property_payment_add=0x7f030081;
    public static final int pp_property_payment_detail=0x7f030082;
    public static final int pp_property_public_facility_add=0x7f030083;
    public static final int pp_property_service_personal=0x7f030084;
    public static final int pp_property_suggest_consultation_add=0x7f030085;
    public static final int pp_property_vallage=0x7f030086;
    public static final int pp_property_vallage_info=0x7f030087;
    public static final int pp_property_vallage_info_edit=0x7f030088;
    public static final int pp_public_facility=0x7f030089;
    public static final int pp_repair_detail=0x7f03008a;
    public static final int pp_suggest_consultation_detail=0x7f03008b;
    public static final int property_login=0x7f03008c;
    /**
     * Names are used exactly as spelled. ptrl_listvew sorts after property_login because their
     * second characters are 't' and 'r', and 'r' comes first.
     */
    public static final int ptrl_listvew=0x7f03008d;
    public static final int pull_to_refresh=0x7f03008e;
    public static final int pull_to_refresh_header_horizontal=0x7f03008f;
    public static final int pull_to_refresh_header_vertical=0x7f030090;
    public static final int register_protocol=0x7f030091;
    public static final int repair_detail=0x7f030092;
    public static final int repairs_list=0x7f030093;
    public static final int select_vallage_bule=0x7f030094;
    public static final int select_vallage_red=0x7f030095;
    public static final int sliding_tab_item=0x7f030096;
    public static final int suggest_consultation_detail=0x7f030097;
    public static final int titlebar=0x7f030098;
    public static final int toast_view=0x7f030099;
    public static final int toast_view_actionsheet=0x7f03009a;
    public static final int top_indicator_item=0x7f03009b;
    public static final int umeng_update_dialog=0x7f03009c;
    public static final int update_password=0x7f03009d;
    public static final int update_progress=0x7f03009e;
    public static final int util_tab_headsearch=0x7f03009f;
    public static final int util_tab_headsearch_btn=0x7f0300a0;
    public static final int vallage_abstract=0x7f0300a1;
    public static final int vallage_register=0x7f0300a2;
    public static final int view_error_layout=0x7f0300a3;
    public static final int viewpager_item=0x7f0300a4;
    /**
     * This is the last field, at position 165, so its value is 0x7f030000 + 165 = 0x7f0300a5. The
     * class declares 166 layout constants in total, covering 0x7f030000 to 0x7f0300a5 with no gap.
     */
    public static final int web=0x7f0300a5;
}
