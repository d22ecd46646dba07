/*
 * Gives names to a set of int identifiers, so other code can refer to each one by a field name
 * instead of a bare number. There are no methods, no instance state and no required call order.
 * Each field is a public static final int set from a hexadecimal literal, which makes it a
 * compile-time constant. Fields appear sorted by name, not by value, so a field's place in the
 * list says nothing about its number, and values that sit next to each other often belong to names
 * far apart in the list. Every value written here shares the upper half 0x7f05 and differs only in
 * its low 16 bits.
 */
package com.dalritor.app;

/**
 * The class is final, so nothing can extend it. It declares no constructor, so the compiler
 * supplies a public no-argument one, though an instance would carry no state of its own. Because
 * each field is static, final, of type int and initialised by a constant expression, javac copies
 * the value into every class that reads it rather than reading it at run time. Changing a number
 * here therefore does not reach already compiled callers until they are recompiled too. The same
 * property lets these fields serve as case labels in a switch statement.
 */
public final class Id {
    /**
     * Worked conversion for this literal: 0x7f050000 is 127 × 16777216 + 5 × 65536 = 2131034112,
     * and adding 0x9a = 154 gives 2131034266. The top byte 0x7f is below 0x80, so the sign bit is
     * clear and the value is a positive int, under Integer.MAX_VALUE (2147483647). The name is
     * used exactly as spelled, and any reference must match it letter for letter.
     */
    public static final int acrpool_detail_laytout1=0x7f05009a;
    /**
     * Its value 0x7f05004d sits one above tv_count (0x7f05004c), which in turn sits one above sub
     * (0x7f05004b). The three are adjacent by number even though the name-sorted list declares
     * them far apart.
     */
    public static final int add=0x7f05004d;
    /**
     * The name is mixed case, and Java names are case sensitive, so a reference must write the
     * capital P. Its value 0x7f0502d9 falls between img_error_layout (0x7f0502d8) and
     * tv_error_layout (0x7f0502da).
     */
    public static final int animProgress=0x7f0502d9;
    public static final int app_start_text_hint=0x7f050085;
    public static final int barter_detail_comment_info=0x7f050127;
    public static final int barter_new_desc=0x7f05012b;
    public static final int barter_new_mobile_public_state=0x7f05012c;
    /**
     * The barter_new_ fields form a consecutive run by value: scorllview 0x7f050128, title …129,
     * spn_type_selecter …12a, desc …12b and mobile_public_state …12c. barter_detail_comment_info
     * sits just below at …127. Name order puts desc first, so declaration order and numeric order
     * disagree here.
     */
    public static final int barter_new_scorllview=0x7f050128;
    public static final int barter_new_spn_type_selecter=0x7f05012a;
    public static final int barter_new_title=0x7f050129;
    public static final int bmapView=0x7f05003c;
    public static final int both=0x7f050003;
    public static final int btn_add_buy_car=0x7f05002a;
    /**
     * btn_back (0x7f05000d), tv_actionbar_title (…00e) and btn_more (…00f) follow one another
     * numerically. They are part of a longer run that continues through ll_nickname …010,
     * tv_phone_text …011 and tv_show_name …012.
     */
    public static final int btn_back=0x7f05000d;
    public static final int btn_cancel=0x7f0500e3;
    public static final int btn_check_order=0x7f0500e7;
    public static final int btn_comment_submit=0x7f050124;
    public static final int btn_create_order=0x7f050053;
    public static final int btn_go_market=0x7f0500e0;
    public static final int btn_goon_shop=0x7f0500e6;
    public static final int btn_insure=0x7f050045;
    public static final int btn_login_submit=0x7f050059;
    public static final int btn_more=0x7f05000f;
    public static final int btn_my_message=0x7f0501ab;
    public static final int btn_my_order=0x7f0501a5;
    public static final int btn_my_shop_cart=0x7f0501a8;
    public static final int btn_num_add=0x7f050029;
    /**
     * rl_show_add_sub_view (0x7f050026), btn_num_sub (…027), tv_num_text (…028) and btn_num_add
     * (…029) are consecutive in that order. The name-sorted listing scatters them, so value order
     * cannot be read off position.
     */
    public static final int btn_num_sub=0x7f050027;
    public static final int btn_ok=0x7f0500e4;
    public static final int btn_pasword_finded_step_one_next=0x7f050174;
    public static final int btn_pasword_finded_step_three_finish=0x7f05017d;
    public static final int btn_pasword_finded_step_two_next=0x7f050179;
    public static final int btn_show_more=0x7f05002e;
    /**
     * btn_submit (0x7f050017), tv_text (…018) and et_input (…019) are consecutive. Just below them
     * sit ll_change_pw …013, et_show_mobile …014, ll_address …015 and et_show_addr …016.
     */
    public static final int btn_submit=0x7f050017;
    public static final int btn_vallage_call=0x7f0502ce;
    public static final int btn_vallage_map=0x7f0502cd;
    public static final int cancel=0x7f0502c5;
    public static final int cancle_btn=0x7f0502c8;
    public static final int carpool_detail_comment_info=0x7f0500a5;
    public static final int carpool_layout_comment=0x7f0500a6;
    public static final int carpool_spn_type_selecter=0x7f0500a8;
    public static final int cb_public_state=0x7f0500af;
    public static final int cb_select=0x7f05015f;
    public static final int comment_comment_content=0x7f0500ba;
    /**
     * This field starts a consecutive run shared by the comment_ fields: header_icon 0x7f0500b2,
     * layout1 …b3, layout2 …b4, text_username …b5, text_create_date …b6, imgbtn_completed …b7,
     * imgbtn_call_tel …b8, imgbtn_new …b9, comment_content …ba, layout3 …bb, list_show …bc,
     * layout_loading …bd, progerss_bar …be, text_hint …bf and layout_container …c0. Numeric order
     * thus differs from the alphabetical order used here.
     */
    public static final int comment_header_icon=0x7f0500b2;
    public static final int comment_imgbtn_call_tel=0x7f0500b8;
    public static final int comment_imgbtn_completed=0x7f0500b7;
    public static final int comment_imgbtn_new=0x7f0500b9;
    public static final int comment_layout1=0x7f0500b3;
    public static final int comment_layout2=0x7f0500b4;
    public static final int comment_layout3=0x7f0500bb;
    public static final int comment_layout_container=0x7f0500c0;
    public static final int comment_layout_loading=0x7f0500bd;
    public static final int comment_list_show=0x7f0500bc;
    public static final int comment_progerss_bar=0x7f0500be;
    public static final int comment_text_create_date=0x7f0500b6;
    public static final int comment_text_hint=0x7f0500bf;
    public static final int comment_text_username=0x7f0500b5;
    public static final int complaint_detail_accept_date=0x7f0500cd;
    public static final int complaint_detail_accept_remark=0x7f0500d1;
    /**
     * By value, the complaint_detail_ fields alternate with fields of other prefixes:
     * complaint_content 0x7f0500c9, repair_detail_laytout1 …ca, red_area1 …cb, line2 …cc,
     * accept_date …cd, repairs_detail_laytout2 …ce, red_area2 …cf, line4 …d0, accept_remark …d1,
     * line5 …d2. A neighbour by value may therefore carry an unrelated name prefix.
     */
    public static final int complaint_detail_complaint_content=0x7f0500c9;
    public static final int complaint_detail_red_area1=0x7f0500cb;
    public static final int complaint_detail_red_area2=0x7f0500cf;
    public static final int content=0x7f0500b0;
    public static final int detail_call_tel=0x7f0500d5;
    public static final int detail_create_header_icon=0x7f0500d6;
    public static final int detail_create_user_mobile=0x7f0500d8;
    public static final int detail_create_user_name=0x7f0500d7;
    public static final int detail_new_comment=0x7f0500a4;
    /**
     * Numeric suffixes in names do not mark consecutive values. detail_red_area1 is 0x7f05009b,
     * detail_red_area2 is 0x7f0500a1 and detail_red_area3 is 0x7f0500a3. The tv_carpool_ fields
     * fill …9c through …a0 between the first two, and edt_goods_desc takes …a2.
     */
    public static final int detail_red_area1=0x7f05009b;
    public static final int detail_red_area2=0x7f0500a1;
    public static final int detail_red_area3=0x7f0500a3;
    public static final int detail_tab_2=0x7f050126;
    public static final int detail_title_create_time=0x7f0500dc;
    public static final int detail_title_tab=0x7f0500da;
    public static final int detail_title_title=0x7f0500db;
    /**
     * Holds the value 0x7f050000, the lowest possible given the shared 0x7f05 upper half. It opens
     * a consecutive run: pullFromStart …001, pullFromEnd …002, both …003, manualOnly …004,
     * pullDownFromTop …005, pullUpFromBottom …006, rotate …007 and flip …008. The run continues
     * with gridview …009 and webview …00a.
     */
    public static final int disabled=0x7f050000;
    public static final int edt_accuse_content=0x7f050123;
    /**
     * Sorted by name, edt_carpool_date comes first. By value, the edt_carpool_ fields run title
     * 0x7f0500a7, start_place …a9, end_place …aa, line_desc …ab, date …ac, time …ad and desc …ae.
     * carpool_spn_type_selecter takes …a8, between title and start_place.
     */
    public static final int edt_carpool_date=0x7f0500ac;
    public static final int edt_carpool_desc=0x7f0500ae;
    public static final int edt_carpool_end_place=0x7f0500aa;
    public static final int edt_carpool_line_desc=0x7f0500ab;
    public static final int edt_carpool_start_place=0x7f0500a9;
    public static final int edt_carpool_time=0x7f0500ad;
    public static final int edt_carpool_title=0x7f0500a7;
    public static final int edt_comment_content=0x7f050125;
    public static final int edt_content=0x7f050094;
    public static final int edt_goods_desc=0x7f0500a2;
    public static final int edt_login_password=0x7f050058;
    public static final int edt_login_phone=0x7f050057;
    public static final int edt_password_finded_step_one_phone=0x7f050173;
    public static final int edt_password_finded_step_three_new_pw_confrim=0x7f05017c;
    /**
     * This name spells the step word with three e's, while the neighbouring confirm field uses
     * _three_. References must use each spelling exactly as declared. By value, the new password
     * field is 0x7f05017b and the confirm field is 0x7f05017c.
     */
    public static final int edt_password_finded_step_threee_new_pw=0x7f05017b;
    public static final int edt_password_finded_step_two_validate_code=0x7f050178;
    public static final int edt_title=0x7f05008c;
    public static final int error_layout=0x7f050054;
    public static final int et_input=0x7f050019;
    public static final int et_show_addr=0x7f050016;
    public static final int et_show_mobile=0x7f050014;
    public static final int evaluate_btn_save=0x7f0500f2;
    public static final int evaluate_lab1=0x7f0500ed;
    public static final int evaluate_layout1=0x7f0500ec;
    public static final int evaluate_radio_bad=0x7f0500f1;
    public static final int evaluate_radio_general=0x7f0500f0;
    public static final int evaluate_radio_good=0x7f0500ef;
    /**
     * The evaluate_ fields are consecutive, but in a different order from their names: layout1
     * 0x7f0500ec, lab1 …ed, radio_group …ee, radio_good …ef, radio_general …f0, radio_bad …f1 and
     * btn_save …f2. The pp_detail_evaluate_radio_ fields further down follow the same group, good,
     * general, bad numeric order.
     */
    public static final int evaluate_radio_group=0x7f0500ee;
    public static final int evolution=0x7f0500d3;
    public static final int expandtab_view=0x7f05003b;
    public static final int fl_inner=0x7f050297;
    public static final int flip=0x7f050008;
    public static final int frag_content=0x7f0500eb;
    public static final int goods_pager=0x7f050103;
    public static final int gridview=0x7f050009;
    public static final int gridview_goodslist=0x7f050117;
    public static final int guide_btn_skip=0x7f050130;
    /**
     * By value, vp_goods_pic 0x7f05012d, guide_layout …12e, guide_btn_start …12f, guide_btn_skip
     * …130 and indicator …131 are consecutive. Alphabetical listing places skip before start, the
     * reverse of their numeric order.
     */
    public static final int guide_btn_start=0x7f05012f;
    public static final int guide_layout=0x7f05012e;
    public static final int gv_owc=0x7f0501be;
    public static final int gv_property_service_function=0x7f0501ae;
    /**
     * The header_ fields occupy 0x7f0500c1 to …c8 as follows: layout_leftview_container c1,
     * layout_middleview_container c2, htv_subtitle c3, layout_rightview_container c4,
     * layout_imagebuttonlayout c5, ib_imagebutton c6, layout_textviewlayout c7 and tv_textview c8.
     * Here too, numeric order differs from name order.
     */
    public static final int header_htv_subtitle=0x7f0500c3;
    public static final int header_ib_imagebutton=0x7f0500c6;
    public static final int header_layout_imagebuttonlayout=0x7f0500c5;
    public static final int header_layout_leftview_container=0x7f0500c1;
    public static final int header_layout_middleview_container=0x7f0500c2;
    public static final int header_layout_rightview_container=0x7f0500c4;
    public static final int header_layout_textviewlayout=0x7f0500c7;
    public static final int header_tv_textview=0x7f0500c8;
    public static final int hint=0x7f0500b1;
    public static final int house_service_accept_remark=0x7f05016c;
    public static final int house_service_detail_accept_date=0x7f05016a;
    public static final int house_service_detail_content=0x7f050169;
    public static final int house_service_detail_red_area1=0x7f050132;
    /**
     * hsv_photo (0x7f0500f3), noScrollgridview (…f4), point_group (…f5), top_news_title (…f6),
     * ls_viewpager (…f7), ls_indicator (…f8) and text_red_flag (…f9) run consecutively up to
     * imgBtn01.
     */
    public static final int hsv_photo=0x7f0500f3;
    public static final int icon_goods_name=0x7f05001f;
    public static final int icon_market=0x7f05001d;
    public static final int icon_money=0x7f050022;
    public static final int icon_phone=0x7f0500de;
    public static final int image=0x7f0502db;
    public static final int img=0x7f050155;
    /**
     * imgBtn01 through imgBtn07 are consecutive, each one above the last: 0x7f0500fa, fb, fc, fd,
     * fe, ff, then 0x7f050100 for imgBtn07 as the low byte carries over. tools_scrlllview (…101)
     * and tools (…102) follow directly.
     */
    public static final int imgBtn01=0x7f0500fa;
    public static final int imgBtn02=0x7f0500fb;
    public static final int imgBtn03=0x7f0500fc;
    public static final int imgBtn04=0x7f0500fd;
    public static final int imgBtn05=0x7f0500fe;
    public static final int imgBtn06=0x7f0500ff;
    public static final int imgBtn07=0x7f050100;
    public static final int img_add_addr=0x7f050040;
    public static final int img_error_layout=0x7f0502d8;
    public static final int img_foods_mark=0x7f050111;
    public static final int img_map_mark=0x7f050108;
    public static final int img_market_icon=0x7f05006a;
    public static final int img_market_pic=0x7f0500dd;
    public static final int img_order_num_icon=0x7f05006e;
    public static final int img_phone_mark=0x7f05010b;
    public static final int img_right=0x7f050157;
    public static final int img_select=0x7f050063;
    public static final int img_shop_cart=0x7f050031;
    public static final int img_show_content=0x7f050038;
    public static final int img_show_goods=0x7f050137;
    public static final int img_show_goods_pic=0x7f050046;
    public static final int img_show_head=0x7f050064;
    /**
     * The img_show_icon fields step by three and interleave with the buttons and labels around
     * them. In numeric order: btn_my_order 0x7f0501a5, img_show_icon1 …a6, pc_tv_complaint …a7,
     * btn_my_shop_cart …a8, img_show_icon2 …a9, pc_tv_my_shop_cart …aa, btn_my_message …ab,
     * img_show_icon3 …ac, pc_tv_my_message …ad.
     */
    public static final int img_show_icon1=0x7f0501a6;
    public static final int img_show_icon2=0x7f0501a9;
    public static final int img_show_icon3=0x7f0501ac;
    public static final int img_time_mark=0x7f05010e;
    public static final int indicator=0x7f050131;
    public static final int item_content=0x7f05013c;
    public static final int item_goods_pic=0x7f050159;
    public static final int item_lable_status=0x7f05013f;
    public static final int item_layout=0x7f05013e;
    public static final int item_layout_title=0x7f050139;
    public static final int item_name=0x7f0502b3;
    public static final int item_notice_create_date=0x7f050150;
    public static final int item_notice_icon=0x7f05014e;
    public static final int item_notice_title=0x7f05014f;
    public static final int item_picture=0x7f05013d;
    /**
     * The name has a capital P. In this listing, upper-case letters sort before lower-case ones,
     * which is why this field precedes item_popupwindows_camera. By value, the popup fields run
     * ll_popup 0x7f05015b, camera …5c, Photo …5d and cancel …5e, with parent at …5a just before.
     */
    public static final int item_popupwindows_Photo=0x7f05015d;
    public static final int item_popupwindows_camera=0x7f05015c;
    public static final int item_popupwindows_cancel=0x7f05015e;
    public static final int item_spn_convert_down_view=0x7f050166;
    public static final int item_spn_drop_down_view=0x7f050167;
    public static final int item_time=0x7f05013a;
    public static final int item_title=0x7f05013b;
    /**
     * iv_clear (0x7f0502ca) sits between iv_search (…c9) and tv_search (…cb). The run around it is
     * cancel …c5, ll_show …c6, ll_search …c7, cancle_btn …c8 and ll_btns …cc.
     */
    public static final int iv_clear=0x7f0502ca;
    public static final int iv_grid1_icon=0x7f050143;
    public static final int iv_icon_ambulance=0x7f0501b4;
    public static final int iv_icon_fire=0x7f0501ba;
    public static final int iv_icon_police=0x7f0501b7;
    public static final int iv_ownc_header=0x7f050151;
    public static final int iv_search=0x7f0502c9;
    public static final int iv_tel=0x7f050133;
    /**
     * The name starts with a lower-case l followed by a capital L, so it sorts ahead of layout1.
     * Its value 0x7f0502b1 sits between sLayout_content (…b0) and txt_cancel (…b2), and txt_title
     * takes …af.
     */
    public static final int lLayout_content=0x7f0502b1;
    public static final int layout1=0x7f05019e;
    public static final int layout_accept_commpany_inflated=0x7f05016e;
    public static final int layout_ambulance=0x7f0501b3;
    public static final int layout_bottom=0x7f050097;
    public static final int layout_clock=0x7f05010d;
    public static final int layout_content=0x7f050091;
    public static final int layout_explain=0x7f050110;
    public static final int layout_fire=0x7f0501b9;
    public static final int layout_maps=0x7f050107;
    /**
     * The three step layouts are not adjacent by value. Each one is followed by the fields that
     * come after it numerically: step_one 0x7f050172, then phone edit …173 and next button …174.
     * step_two …175, then validate message …176, time …177, code …178 and next …179. step_three
     * …17a, then new password …17b, confirm …17c and finish …17d.
     */
    public static final int layout_password_finded_step_one=0x7f050172;
    public static final int layout_password_finded_step_three=0x7f05017a;
    public static final int layout_password_finded_step_two=0x7f050175;
    public static final int layout_phone=0x7f05010a;
    public static final int layout_police=0x7f0501b6;
    public static final int layout_title=0x7f050089;
    public static final int layout_type=0x7f05008d;
    public static final int line=0x7f050041;
    /**
     * line1 through line5 are far apart by value: line1 0x7f050050, line2 …0cc, line4 …0d0, line5
     * …0d2. The suffix alone does not tell where a field falls numerically.
     */
    public static final int line1=0x7f050050;
    public static final int line2=0x7f0500cc;
    public static final int line4=0x7f0500d0;
    public static final int line5=0x7f0500d2;
    /**
     * line_01 to line_06 increase with their suffix but not by fixed steps: 0x7f050043, …070,
     * …075, …078, …07c, …080. The gaps are taken by fields of other names.
     */
    public static final int line_01=0x7f050043;
    public static final int line_02=0x7f050070;
    public static final int line_03=0x7f050075;
    public static final int line_04=0x7f050078;
    public static final int line_05=0x7f05007c;
    public static final int line_06=0x7f050080;
    public static final int line_content=0x7f050093;
    public static final int line_horizontal_1=0x7f0502ba;
    public static final int line_horizontal_2=0x7f0502bd;
    public static final int line_horizontal_3=0x7f0502c0;
    public static final int line_title=0x7f05008b;
    public static final int line_type=0x7f05008f;
    public static final int line_verification_code=0x7f050181;
    /**
     * The line_vertical_, line_horizontal_ and update_pw_ fields interleave by value:
     * line_vertical_1 0x7f0502b8, update_pw_old_password …b9, line_horizontal_1 …ba,
     * line_vertical_2 …bb, update_pw_new_password …bc, line_horizontal_2 …bd, line_vertical_3 …be,
     * update_pw_new_password_confirm …bf, line_horizontal_3 …c0, update_pw_btn_submit …c1.
     */
    public static final int line_vertical_1=0x7f0502b8;
    public static final int line_vertical_2=0x7f0502bb;
    public static final int line_vertical_3=0x7f0502be;
    /**
     * listView and listview differ only in letter case. Java treats them as separate fields with
     * different values (0x7f0500ea here, 0x7f050118 for listview), so the case written in a
     * reference decides which value is used.
     */
    public static final int listView=0x7f0500ea;
    public static final int listview=0x7f050118;
    public static final int ll_address=0x7f050015;
    public static final int ll_btns=0x7f0502cc;
    public static final int ll_change_pw=0x7f050013;
    public static final int ll_nickname=0x7f050010;
    public static final int ll_popup=0x7f05015b;
    public static final int ll_search=0x7f0502c7;
    public static final int ll_show=0x7f0502c6;
    public static final int ll_show_send_status=0x7f050081;
    /**
     * lyTitleBar (0x7f05002f), ll_show_shopping_cart (…030), img_shop_cart (…031) and
     * ll_show_shopping_bag (…032) are consecutive. main_viewpager (…033) and main_radio_group
     * (…034) follow them.
     */
    public static final int ll_show_shopping_bag=0x7f050032;
    public static final int ll_show_shopping_cart=0x7f050030;
    public static final int ll_viewpager_lazy=0x7f05001c;
    public static final int ll_viewpager_market=0x7f050105;
    public static final int login_img_lable1=0x7f05005d;
    public static final int login_imgbtn_bussiness=0x7f05005f;
    public static final int login_imgbtn_property=0x7f05005e;
    public static final int login_layout1=0x7f050056;
    public static final int login_layout_user_pw=0x7f050055;
    public static final int login_logo=0x7f05005c;
    /**
     * The indicator is one above its view pager here (ls_viewpager 0x7f0500f7, ls_indicator …f8).
     * The same one-apart pairing holds for pp_vallage_ (…26e, …26f), pp_property_vallage_ (…26c,
     * …26d) and vallage_abstract_ (…2cf, …2d0).
     */
    public static final int ls_indicator=0x7f0500f8;
    public static final int ls_viewpager=0x7f0500f7;
    public static final int lv_addr_list=0x7f050042;
    public static final int lv_item_goods=0x7f050164;
    public static final int lv_manage=0x7f050083;
    public static final int lv_my_order=0x7f050114;
    public static final int lv_order_insure_list=0x7f05003e;
    public static final int lv_order_list=0x7f050052;
    public static final int lv_show_appralsal=0x7f05002d;
    public static final int lv_show_comment=0x7f050084;
    public static final int lv_show_goods=0x7f050071;
    public static final int lv_show_goods_info=0x7f050115;
    public static final int lyTitleBar=0x7f05002f;
    /**
     * main_radio_group (0x7f050034) is directly followed by rb_property_service (…035),
     * rb_infomation_center (…036) and rb_personal_center (…037). The pp_main_ pair repeats the
     * layout: pp_main_viewpager …1da and pp_main_radio_group …1db, then pp_property_service …1dc
     * and pp_personal_center …1dd.
     */
    public static final int main_radio_group=0x7f050034;
    public static final int main_viewpager=0x7f050033;
    public static final int manager_detail_content=0x7f0501af;
    public static final int manualOnly=0x7f050004;
    public static final int my_order_pager_tabstrip=0x7f050066;
    public static final int noScrollgridview=0x7f0500f4;
    public static final int ownc_line1=0x7f0501bc;
    public static final int ownc_line2=0x7f0501bd;
    public static final int pageerrLayout=0x7f0502d7;
    /**
     * pager_tabstrip (0x7f050095) is one below pager (…096), and layout_bottom follows at …097.
     * Their values sit next to edt_content (…094) rather than next to pager_content (…067).
     */
    public static final int pager=0x7f050096;
    public static final int pager_content=0x7f050067;
    public static final int pager_tabstrip=0x7f050095;
    public static final int parent=0x7f05015a;
    public static final int pc_iv_header_icon=0x7f05019f;
    public static final int pc_tv_account=0x7f050156;
    public static final int pc_tv_addr=0x7f0501a2;
    public static final int pc_tv_complaint=0x7f0501a7;
    public static final int pc_tv_interation=0x7f0501a1;
    public static final int pc_tv_manage=0x7f0501a4;
    public static final int pc_tv_my_message=0x7f0501ad;
    public static final int pc_tv_my_shop_cart=0x7f0501aa;
    public static final int pc_tv_text=0x7f050158;
    public static final int pc_tv_username=0x7f0501a0;
    public static final int person_info_setting_edit_address=0x7f0501d3;
    public static final int person_info_setting_edit_house=0x7f0501d0;
    public static final int person_info_setting_edit_seat=0x7f0501ca;
    public static final int person_info_setting_edit_unit=0x7f0501cd;
    public static final int person_info_setting_email=0x7f0501c7;
    public static final int person_info_setting_house_area=0x7f0501c8;
    public static final int person_info_setting_id_card=0x7f0501c6;
    public static final int person_info_setting_layout_address=0x7f0501d2;
    public static final int person_info_setting_layout_house=0x7f0501cf;
    public static final int person_info_setting_layout_seat=0x7f0501c9;
    public static final int person_info_setting_layout_unit=0x7f0501cc;
    public static final int person_info_setting_line_address=0x7f0501d4;
    public static final int person_info_setting_line_house=0x7f0501d1;
    public static final int person_info_setting_line_seat=0x7f0501cb;
    public static final int person_info_setting_line_unit=0x7f0501ce;
    /**
     * The three relative_moblie fields are consecutive: 0x7f0501d5, …1d6 and …1d7.
     * pp_activity_root (…1d8) comes right after them.
     */
    public static final int person_info_setting_relative_moblie1=0x7f0501d5;
    public static final int person_info_setting_relative_moblie2=0x7f0501d6;
    public static final int person_info_setting_relative_moblie3=0x7f0501d7;
    /**
     * The sex fields are consecutive right after the username field: username 0x7f0501c2, sex …c3,
     * sex_man …c4, sex_woman …c5. The pp_psp_sex, pp_psp_sex_man and pp_psp_sex_woman fields
     * repeat this order at …259, …25a and …25b.
     */
    public static final int person_info_setting_sex=0x7f0501c3;
    public static final int person_info_setting_sex_man=0x7f0501c4;
    public static final int person_info_setting_sex_woman=0x7f0501c5;
    public static final int person_info_setting_username=0x7f0501c2;
    public static final int picture_add=0x7f050088;
    public static final int picture_show=0x7f050099;
    public static final int point_group=0x7f0500f5;
    public static final int pp_activity_root=0x7f0501d8;
    public static final int pp_container=0x7f0501d9;
    public static final int pp_detail_accept_content=0x7f05027e;
    public static final int pp_detail_accpet_detail=0x7f050282;
    public static final int pp_detail_accpet_remark=0x7f050281;
    public static final int pp_detail_bottom_accept_content=0x7f05027c;
    public static final int pp_detail_btn_call=0x7f050205;
    public static final int pp_detail_btn_save=0x7f05027d;
    public static final int pp_detail_content=0x7f050208;
    public static final int pp_detail_create_time=0x7f050207;
    public static final int pp_detail_create_user_address=0x7f05020b;
    public static final int pp_detail_create_user_mobblie=0x7f05020a;
    public static final int pp_detail_create_user_name=0x7f050209;
    /**
     * Like the evaluate_ fields, these run group 0x7f050283, good …284, general …285, bad …286.
     * Alphabetical listing instead shows bad, general, good, group.
     */
    public static final int pp_detail_evaluate_radio_bad=0x7f050286;
    public static final int pp_detail_evaluate_radio_general=0x7f050285;
    public static final int pp_detail_evaluate_radio_good=0x7f050284;
    public static final int pp_detail_evaluate_radio_group=0x7f050283;
    public static final int pp_detail_line_remark=0x7f050280;
    public static final int pp_detail_title=0x7f050206;
    public static final int pp_detail_type=0x7f05027f;
    /**
     * This field shares its pp_ferfect_ prefix with the radio fields below but is far from them by
     * value: 0x7f050210 here, against pp_ferfect_radiogroup_vallage_type …2a1,
     * pp_ferfect_radio_vallage …2a2 and pp_ferfect_radio_community …2a3.
     */
    public static final int pp_ferfect_layout_vallage_type=0x7f050210;
    public static final int pp_ferfect_radio_community=0x7f0502a3;
    public static final int pp_ferfect_radio_vallage=0x7f0502a2;
    public static final int pp_ferfect_radiogroup_vallage_type=0x7f0502a1;
    /**
     * The pp_login_ fields run back 0x7f05028d, center_content …28e, username …28f, password …290,
     * submit …291, lose_password …292, register_user …293 and logo …294. property_login_hint
     * follows at …295.
     */
    public static final int pp_login_back=0x7f05028d;
    public static final int pp_login_center_content=0x7f05028e;
    public static final int pp_login_logo=0x7f050294;
    public static final int pp_login_lose_password=0x7f050292;
    public static final int pp_login_password=0x7f050290;
    public static final int pp_login_register_user=0x7f050293;
    public static final int pp_login_submit=0x7f050291;
    public static final int pp_login_username=0x7f05028f;
    public static final int pp_main_radio_group=0x7f0501db;
    public static final int pp_main_viewpager=0x7f0501da;
    public static final int pp_owc_address=0x7f0501e4;
    public static final int pp_owc_header=0x7f0501de;
    public static final int pp_owc_job=0x7f0501e1;
    public static final int pp_owc_lalyout1=0x7f0501df;
    public static final int pp_owc_lalyout2=0x7f0501e2;
    public static final int pp_owc_mobile=0x7f0501e3;
    public static final int pp_owc_name=0x7f0501e0;
    public static final int pp_owner_info_address=0x7f0501eb;
    public static final int pp_owner_info_header=0x7f0501e5;
    public static final int pp_owner_info_img_mobile=0x7f0501ea;
    public static final int pp_owner_info_lalyout1=0x7f0501e6;
    public static final int pp_owner_info_lalyout2=0x7f0501e8;
    public static final int pp_owner_info_mobile=0x7f0501e9;
    public static final int pp_owner_info_name=0x7f0501e7;
    public static final int pp_pa_desc=0x7f050232;
    public static final int pp_pa_level=0x7f050231;
    /**
     * The pp_payment_add_ fields are consecutive in this order: title 0x7f050245, select_vallage
     * …246, owner_name …247, hourse_area …248, price …249, total …24a, start_date …24b. Then come
     * pp_payment_lable …24c, end_date …24d and pp_payment_btn_save …24e.
     */
    public static final int pp_payment_add_end_date=0x7f05024d;
    public static final int pp_payment_add_hourse_area=0x7f050248;
    public static final int pp_payment_add_owner_name=0x7f050247;
    public static final int pp_payment_add_price=0x7f050249;
    public static final int pp_payment_add_select_vallage=0x7f050246;
    public static final int pp_payment_add_start_date=0x7f05024b;
    public static final int pp_payment_add_title=0x7f050245;
    public static final int pp_payment_add_total=0x7f05024a;
    public static final int pp_payment_btn_save=0x7f05024e;
    /**
     * The pp_payment_detail_ fields continue straight on from pp_payment_btn_save: title
     * 0x7f05024f, owner_name …250, hourse_area …251, price …252, total …253 and date …254.
     */
    public static final int pp_payment_detail_date=0x7f050254;
    public static final int pp_payment_detail_hourse_area=0x7f050251;
    public static final int pp_payment_detail_owner_name=0x7f050250;
    public static final int pp_payment_detail_price=0x7f050252;
    public static final int pp_payment_detail_title=0x7f05024f;
    public static final int pp_payment_detail_total=0x7f050253;
    public static final int pp_payment_lable=0x7f05024c;
    /**
     * By value, each pp_pc_ layout precedes its edit field: layout_user_name 0x7f0501fc,
     * edit_user_name …1fd, layout_vallage_name …1fe, edit_vallage_name …1ff, layout_company_name
     * …200. Then come text_company_name_hint …201 and edit_company_name …202, followed by
     * layout_update_password …203 and layout_exit …204.
     */
    public static final int pp_pc_edit_company_name=0x7f050202;
    public static final int pp_pc_edit_user_name=0x7f0501fd;
    public static final int pp_pc_edit_vallage_name=0x7f0501ff;
    public static final int pp_pc_layout_company_name=0x7f050200;
    public static final int pp_pc_layout_exit=0x7f050204;
    public static final int pp_pc_layout_update_password=0x7f050203;
    public static final int pp_pc_layout_user_name=0x7f0501fc;
    public static final int pp_pc_layout_vallage_name=0x7f0501fe;
    public static final int pp_pc_text_company_name_hint=0x7f050201;
    public static final int pp_perfect_aptitude_level=0x7f050220;
    public static final int pp_perfect_area=0x7f050218;
    public static final int pp_perfect_btn_next=0x7f050224;
    public static final int pp_perfect_btn_save=0x7f050211;
    public static final int pp_perfect_business_entity=0x7f05021a;
    public static final int pp_perfect_city=0x7f050217;
    public static final int pp_perfect_company_address=0x7f05021e;
    public static final int pp_perfect_company_registration_no=0x7f05021d;
    public static final int pp_perfect_containt=0x7f05020c;
    public static final int pp_perfect_edit_company_name=0x7f05020f;
    public static final int pp_perfect_edit_info=0x7f050223;
    public static final int pp_perfect_finance_person=0x7f050221;
    public static final int pp_perfect_layout1=0x7f05020d;
    public static final int pp_perfect_operating_period=0x7f05021c;
    public static final int pp_perfect_owner_total=0x7f05022a;
    public static final int pp_perfect_project_director=0x7f050222;
    public static final int pp_perfect_property_company=0x7f050219;
    public static final int pp_perfect_property_hint=0x7f050214;
    public static final int pp_perfect_province=0x7f050216;
    public static final int pp_perfect_registered_capital=0x7f05021b;
    public static final int pp_perfect_scrollview=0x7f050213;
    public static final int pp_perfect_tel=0x7f05021f;
    public static final int pp_perfect_text_hint=0x7f05020e;
    public static final int pp_perfect_vallage_abstart=0x7f05022f;
    public static final int pp_perfect_vallage_address=0x7f050227;
    public static final int pp_perfect_vallage_area=0x7f050228;
    public static final int pp_perfect_vallage_create_date=0x7f05022c;
    public static final int pp_perfect_vallage_create_end_date=0x7f05022d;
    public static final int pp_perfect_vallage_hint=0x7f050215;
    public static final int pp_perfect_vallage_name=0x7f050226;
    public static final int pp_perfect_vallage_scrollview=0x7f050225;
    public static final int pp_perfect_vallage_size=0x7f05022b;
    public static final int pp_perfect_vallage_submit=0x7f050230;
    public static final int pp_perfect_vallage_tel=0x7f05022e;
    public static final int pp_perfect_vallage_total=0x7f050229;
    public static final int pp_personal_center=0x7f0501dd;
    public static final int pp_prefect_select_property=0x7f050212;
    public static final int pp_property_aptitude_describe=0x7f050234;
    public static final int pp_property_aptitude_save=0x7f050235;
    public static final int pp_property_aptitude_title=0x7f050233;
    public static final int pp_property_detail_btn_edit=0x7f050240;
    public static final int pp_property_detail_business_entity=0x7f050237;
    public static final int pp_property_detail_company=0x7f050236;
    public static final int pp_property_detail_company_address=0x7f05023f;
    public static final int pp_property_detail_company_registration_no=0x7f05023a;
    public static final int pp_property_detail_customer_mobile=0x7f05023b;
    public static final int pp_property_detail_engineering_person=0x7f05023e;
    public static final int pp_property_detail_finance_person=0x7f05023d;
    public static final int pp_property_detail_operating_period=0x7f050239;
    public static final int pp_property_detail_property_level=0x7f05023c;
    public static final int pp_property_detail_registered_capital=0x7f050238;
    public static final int pp_property_notice_describe=0x7f050243;
    public static final int pp_property_notice_save=0x7f050244;
    public static final int pp_property_notice_title=0x7f050241;
    public static final int pp_property_notice_vallage=0x7f050242;
    public static final int pp_property_service=0x7f0501dc;
    /**
     * This name has a double underscore before indicator. A reference with a single underscore
     * would name a different, undeclared field and fail to compile.
     */
    public static final int pp_property_vallage__indicator=0x7f05026d;
    public static final int pp_property_vallage_viewpager=0x7f05026c;
    public static final int pp_psp_address=0x7f050262;
    public static final int pp_psp_age=0x7f0501ef;
    public static final int pp_psp_delete=0x7f050266;
    public static final int pp_psp_edit=0x7f0501f2;
    public static final int pp_psp_id_card=0x7f0501f0;
    public static final int pp_psp_layout_edit=0x7f0501f1;
    public static final int pp_psp_mobile=0x7f05025f;
    /**
     * pp_psp_moblie (0x7f0501ee) and pp_psp_mobile (0x7f05025f) are separate fields with different
     * values. Which one a reference gets depends on the exact spelling it uses.
     */
    public static final int pp_psp_moblie=0x7f0501ee;
    public static final int pp_psp_personal_name=0x7f0501ec;
    public static final int pp_psp_personal_name_lable=0x7f05025c;
    public static final int pp_psp_postion=0x7f0501ed;
    public static final int pp_psp_property_age=0x7f05025e;
    public static final int pp_psp_property_position=0x7f05025d;
    public static final int pp_psp_save=0x7f050265;
    public static final int pp_psp_sex=0x7f050259;
    public static final int pp_psp_sex_man=0x7f05025a;
    public static final int pp_psp_sex_woman=0x7f05025b;
    public static final int pp_psp_spn_vallage=0x7f050260;
    public static final int pp_psp_text_vallage=0x7f050261;
    public static final int pp_psp_user_is_login=0x7f050263;
    public static final int pp_psp_user_is_operation=0x7f050264;
    public static final int pp_public_facility_desc=0x7f05027b;
    public static final int pp_public_facility_describe=0x7f050257;
    public static final int pp_public_facility_name=0x7f050255;
    public static final int pp_public_facility_save=0x7f050258;
    public static final int pp_public_facility_spn_vallage=0x7f050256;
    /**
     * The pp_register_ fields are consecutive: username 0x7f0501f3, mobile …1f4, password …1f5,
     * confirm_password …1f6, edit_verification_code …1f7, btn_verification_code …1f8,
     * checkBox_protocol …1f9, text_protocol …1fa and btn_next …1fb.
     */
    public static final int pp_register_btn_next=0x7f0501fb;
    public static final int pp_register_btn_verification_code=0x7f0501f8;
    public static final int pp_register_checkBox_protocol=0x7f0501f9;
    public static final int pp_register_confirm_password=0x7f0501f6;
    public static final int pp_register_edit_verification_code=0x7f0501f7;
    public static final int pp_register_mobile=0x7f0501f4;
    public static final int pp_register_password=0x7f0501f5;
    public static final int pp_register_text_protocol=0x7f0501fa;
    public static final int pp_register_username=0x7f0501f3;
    public static final int pp_suggest_consultaton_desc=0x7f05026a;
    public static final int pp_suggest_consultaton_end_time=0x7f050269;
    public static final int pp_suggest_consultaton_save=0x7f05026b;
    public static final int pp_suggest_consultaton_title=0x7f050267;
    public static final int pp_suggest_consultaton_vallage_type=0x7f050268;
    public static final int pp_suggest_content=0x7f050289;
    public static final int pp_suggest_text_agree_num=0x7f05028b;
    public static final int pp_suggest_text_no_agree_num=0x7f05028c;
    public static final int pp_suggest_text_result=0x7f05028a;
    public static final int pp_suggest_time=0x7f050288;
    public static final int pp_suggest_title=0x7f050287;
    public static final int pp_vallage_address=0x7f050271;
    public static final int pp_vallage_btn_save=0x7f05027a;
    public static final int pp_vallage_build_date=0x7f050279;
    public static final int pp_vallage_build_owc_name=0x7f050278;
    /**
     * pp_vallage_bulid_date (0x7f050273) and pp_vallage_build_date (0x7f050279) are separate
     * fields with different values. Their spellings differ by two swapped letters, so a reference
     * must match the intended one exactly.
     */
    public static final int pp_vallage_bulid_date=0x7f050273;
    public static final int pp_vallage_desc=0x7f050276;
    public static final int pp_vallage_indicator=0x7f05026f;
    public static final int pp_vallage_is_contract=0x7f050275;
    public static final int pp_vallage_mobblie=0x7f050274;
    public static final int pp_vallage_name=0x7f050270;
    public static final int pp_vallage_scrollview=0x7f050277;
    public static final int pp_vallage_size=0x7f050272;
    public static final int pp_vallage_viewpager=0x7f05026e;
    public static final int price=0x7f05019d;
    /**
     * progressBar1 (0x7f0500e8), progress_bar (0x7f0502dd) and progressbar (0x7f050199) are three
     * distinct fields with different values. They differ only in case, underscore and suffix.
     */
    public static final int progressBar1=0x7f0500e8;
    public static final int progress_bar=0x7f0502dd;
    public static final int progress_dialog_content=0x7f0500e9;
    public static final int progressbar=0x7f050199;
    public static final int property_login_hint=0x7f050295;
    public static final int ptrl_listview=0x7f050296;
    public static final int pullDownFromTop=0x7f050005;
    public static final int pullFromEnd=0x7f050002;
    public static final int pullFromStart=0x7f050001;
    public static final int pullUpFromBottom=0x7f050006;
    public static final int pull_to_refresh_image=0x7f050298;
    public static final int pull_to_refresh_progress=0x7f050299;
    public static final int pull_to_refresh_sub_text=0x7f05029b;
    public static final int pull_to_refresh_text=0x7f05029a;
    public static final int pulltorefresh_gridview=0x7f05000c;
    public static final int ratingbar=0x7f050051;
    public static final int rb_infomation_center=0x7f050036;
    public static final int rb_personal_center=0x7f050037;
    public static final int rb_property_service=0x7f050035;
    public static final int rb_type1=0x7f05011e;
    public static final int rb_type2=0x7f05011f;
    public static final int rb_type3=0x7f050120;
    public static final int rb_type4=0x7f050121;
    public static final int rb_type5=0x7f050122;
    /**
     * The register_ fields run username 0x7f05017e, moblile …17f, text_verification_code …180,
     * line_verification_code …181, verification_code …182, btn_verification_code …183, password
     * …184, password1 …185 and city_area …186. Several later register_ values follow up to
     * register_btn_next at …198.
     */
    public static final int register_btn_next=0x7f050198;
    public static final int register_btn_verification_code=0x7f050183;
    public static final int register_checkBox_protocol=0x7f050196;
    public static final int register_city_area=0x7f050186;
    public static final int register_layout_address=0x7f050191;
    public static final int register_layout_house=0x7f05018e;
    public static final int register_layout_house_line=0x7f050190;
    public static final int register_layout_sit=0x7f050188;
    public static final int register_layout_sit_line=0x7f05018a;
    public static final int register_layout_unit=0x7f05018b;
    public static final int register_layout_unit_line=0x7f05018d;
    public static final int register_moblile=0x7f05017f;
    public static final int register_password=0x7f050184;
    /**
     * register_password1 is one above register_password (0x7f050184 against …185). The suffix is
     * part of the name, so the two are separate fields.
     */
    public static final int register_password1=0x7f050185;
    public static final int register_protocol_content=0x7f05029c;
    public static final int register_rb_house_holder1=0x7f050194;
    public static final int register_rb_house_holder2=0x7f050195;
    public static final int register_rg_household=0x7f050193;
    public static final int register_text_protocol=0x7f050197;
    public static final int register_text_verification_code=0x7f050180;
    public static final int register_user_house_address=0x7f050192;
    public static final int register_user_house_code=0x7f05018f;
    public static final int register_user_sit=0x7f050189;
    public static final int register_user_unit=0x7f05018c;
    public static final int register_username=0x7f05017e;
    public static final int register_vallage=0x7f050187;
    public static final int register_verification_code=0x7f050182;
    /**
     * repails_detail_red_area2 (0x7f05016b), repairs_detail_laytout2 (0x7f0500ce),
     * repari_detail_accept_remark (0x7f0502a0) and the repair_detail_ fields use different
     * spellings of their prefix. Each must be referenced exactly as declared.
     */
    public static final int repails_detail_red_area2=0x7f05016b;
    public static final int repair_detail_accept_date=0x7f05029f;
    public static final int repair_detail_laytout1=0x7f0500ca;
    public static final int repair_detail_red_area1=0x7f05029e;
    public static final int repair_detail_repair_content=0x7f05029d;
    public static final int repairs_detail_laytout2=0x7f0500ce;
    public static final int repari_detail_accept_remark=0x7f0502a0;
    public static final int reply_content=0x7f050142;
    public static final int reply_create_date=0x7f050141;
    public static final int reply_username=0x7f050140;
    public static final int rg_accuse_type=0x7f05011d;
    public static final int rlShowAccountsManage=0x7f0501a3;
    public static final int rl_addr_manage=0x7f050065;
    public static final int rl_item_manage=0x7f050154;
    public static final int rl_market=0x7f050069;
    public static final int rl_order_num=0x7f05006d;
    public static final int rl_phone=0x7f05007d;
    public static final int rl_show_add_sub_view=0x7f050026;
    public static final int rl_show_courier_info=0x7f050079;
    public static final int rl_show_head=0x7f050062;
    public static final int rl_show_money=0x7f050021;
    public static final int rl_top_market_picture=0x7f050104;
    public static final int rl_top_picture=0x7f05001b;
    public static final int rotate=0x7f050007;
    public static final int sLayout_content=0x7f0502b0;
    /**
     * scorllview (0x7f050098), scroll_view (0x7f050087) and scrollview (0x7f05000b) are three
     * separate fields with unrelated values.
     */
    public static final int scorllview=0x7f050098;
    public static final int scroll_view=0x7f050087;
    public static final int scrollview=0x7f05000b;
    public static final int spn_type_selecter=0x7f050090;
    public static final int stub_accept_commpany=0x7f05016d;
    public static final int sub=0x7f05004b;
    /**
     * The suggest_ fields run title 0x7f0502a4, time …2a5, content …2a6, no_agree …2a7, agree
     * …2a8, text_operation_result …2a9, text_result …2aa, text_agree_num …2ab and
     * text_no_agree_num …2ac. The pp_suggest_ fields use a similar order earlier: title …287, time
     * …288, content …289, text_result …28a, text_agree_num …28b, text_no_agree_num …28c.
     */
    public static final int suggest_agree=0x7f0502a8;
    public static final int suggest_content=0x7f0502a6;
    public static final int suggest_no_agree=0x7f0502a7;
    public static final int suggest_text_agree_num=0x7f0502ab;
    public static final int suggest_text_no_agree_num=0x7f0502ac;
    public static final int suggest_text_operation_result=0x7f0502a9;
    public static final int suggest_text_result=0x7f0502aa;
    public static final int suggest_time=0x7f0502a5;
    public static final int suggest_title=0x7f0502a4;
    public static final int sv_complaint_feedback=0x7f050168;
    public static final int sv_content=0x7f05001a;
    public static final int sv_content_order=0x7f05003d;
    public static final int text=0x7f050138;
    public static final int textView=0x7f0500d4;
    public static final int text_red_flag=0x7f0500f9;
    /**
     * titleBack (0x7f050119), title_left_text (…11a), titleSave (…11b) and titleText (…11c) are
     * consecutive. Mixed-case and underscore names sort apart in this listing despite adjacent
     * values.
     */
    public static final int titleBack=0x7f050119;
    public static final int titleSave=0x7f05011b;
    public static final int titleText=0x7f05011c;
    public static final int title_left_text=0x7f05011a;
    /**
     * toast_img (0x7f0502ad) and toast_text (…2ae) are adjacent, directly followed by txt_title at
     * …2af.
     */
    public static final int toast_img=0x7f0502ad;
    public static final int toast_text=0x7f0502ae;
    public static final int tools=0x7f050102;
    public static final int tools_scrlllview=0x7f050101;
    public static final int top_indicator=0x7f05003a;
    public static final int top_indicator_goods=0x7f050060;
    public static final int top_news_title=0x7f0500f6;
    public static final int toptype=0x7f050116;
    /**
     * tv_accept_company (0x7f050134), tv_accept_businner (…135) and tv_accept_businner_mobile
     * (…136) are consecutive in that order, after iv_tel at …133.
     */
    public static final int tv_accept_businner=0x7f050135;
    public static final int tv_accept_businner_mobile=0x7f050136;
    public static final int tv_accept_company=0x7f050134;
    public static final int tv_actionbar_title=0x7f05000e;
    public static final int tv_addr=0x7f050109;
    public static final int tv_appraisal_btn=0x7f05002c;
    public static final int tv_buy_count_text=0x7f050025;
    public static final int tv_carpool_end=0x7f05009e;
    public static final int tv_carpool_line_desc=0x7f05009f;
    public static final int tv_carpool_start=0x7f05009d;
    public static final int tv_carpool_time=0x7f0500a0;
    public static final int tv_carpool_type=0x7f05009c;
    public static final int tv_clock=0x7f05010f;
    public static final int tv_consignee=0x7f050160;
    public static final int tv_consignee_name=0x7f050161;
    public static final int tv_content=0x7f0500e2;
    public static final int tv_content_hint=0x7f050092;
    public static final int tv_count=0x7f05004c;
    public static final int tv_count_num=0x7f050072;
    public static final int tv_count_text=0x7f05004e;
    public static final int tv_delete_btn=0x7f050165;
    public static final int tv_detail_comment_content=0x7f0500d9;
    public static final int tv_error_layout=0x7f0502da;
    public static final int tv_explain=0x7f050113;
    public static final int tv_explain_title=0x7f050112;
    public static final int tv_goods_name=0x7f050047;
    public static final int tv_goods_price_total=0x7f05004a;
    public static final int tv_goods_price_total_text=0x7f050049;
    public static final int tv_goods_unit_price=0x7f050048;
    public static final int tv_grid1_text=0x7f050144;
    public static final int tv_jin=0x7f050024;
    public static final int tv_list1_text=0x7f050145;
    public static final int tv_login_lose_password=0x7f05005a;
    public static final int tv_login_register_user=0x7f05005b;
    public static final int tv_market_name=0x7f05006b;
    public static final int tv_market_phone=0x7f0500df;
    public static final int tv_message_detail_content=0x7f0501b2;
    public static final int tv_message_detail_time=0x7f0501b1;
    public static final int tv_message_detail_title=0x7f0501b0;
    public static final int tv_name=0x7f050106;
    public static final int tv_num_text=0x7f050028;
    public static final int tv_order_num=0x7f05006f;
    public static final int tv_ownc_detail_content=0x7f0501c1;
    public static final int tv_ownc_detail_time=0x7f0501c0;
    public static final int tv_ownc_detail_title=0x7f0501bf;
    public static final int tv_ownc_member_name=0x7f050152;
    public static final int tv_ownc_member_tel=0x7f050153;
    public static final int tv_password_finded_step_two_validate_message=0x7f050176;
    public static final int tv_password_finded_step_two_validate_time=0x7f050177;
    public static final int tv_passwrod_finded_step_one_icon=0x7f05016f;
    public static final int tv_passwrod_finded_step_three_icon=0x7f050171;
    public static final int tv_passwrod_finded_step_two_icon=0x7f050170;
    public static final int tv_phone=0x7f05010c;
    public static final int tv_phone_text=0x7f050011;
    public static final int tv_price=0x7f050023;
    public static final int tv_price_text=0x7f050074;
    public static final int tv_price_total=0x7f050073;
    public static final int tv_search=0x7f0502cb;
    public static final int tv_send_name=0x7f05007a;
    public static final int tv_send_name_show=0x7f05007b;
    public static final int tv_send_phone=0x7f05007e;
    public static final int tv_send_phone_show=0x7f05007f;
    public static final int tv_shop_appraisal=0x7f05002b;
    public static final int tv_shop_get_person=0x7f05004f;
    public static final int tv_shop_name=0x7f05003f;
    public static final int tv_show_addr=0x7f050163;
    public static final int tv_show_comment=0x7f05014a;
    public static final int tv_show_content=0x7f050039;
    public static final int tv_show_delete=0x7f05014b;
    public static final int tv_show_goods_type_name=0x7f050020;
    public static final int tv_show_name=0x7f050012;
    public static final int tv_show_num=0x7f05014d;
    public static final int tv_show_order_num=0x7f050146;
    public static final int tv_show_phone=0x7f050162;
    public static final int tv_show_price=0x7f05014c;
    public static final int tv_show_prize=0x7f050044;
    public static final int tv_show_qr=0x7f050149;
    public static final int tv_show_send_status=0x7f050082;
    public static final int tv_show_shop_name=0x7f05001e;
    public static final int tv_show_time=0x7f05006c;
    public static final int tv_show_total_price=0x7f050147;
    public static final int tv_show_total_text=0x7f050148;
    /**
     * The tel suffix does not follow value order: tv_tel3 is lowest at 0x7f0501b5, then tv_tel4
     * …1b8, then tv_tel2 …1bb. Each sits right after an icon field: iv_icon_ambulance …1b4,
     * iv_icon_police …1b7, iv_icon_fire …1ba.
     */
    public static final int tv_tel2=0x7f0501bb;
    public static final int tv_tel3=0x7f0501b5;
    public static final int tv_tel4=0x7f0501b8;
    public static final int tv_text=0x7f050018;
    public static final int tv_title=0x7f0500e1;
    public static final int tv_title_hint=0x7f05008a;
    public static final int tv_title_info=0x7f050068;
    public static final int tv_title_info_send=0x7f050076;
    public static final int tv_title_show_status=0x7f050077;
    public static final int tv_type_hint=0x7f05008e;
    /**
     * The tv_vallage_ fields run name 0x7f0502d1, address …2d2, perporty_name …2d3, neighborhood
     * …2d4 and detail4444 …2d5, and vallage_desc follows at …2d6. Just before them come
     * btn_vallage_map …2cd, btn_vallage_call …2ce and the vallage_abstract_ pair.
     */
    public static final int tv_vallage_address=0x7f0502d2;
    public static final int tv_vallage_detail4444=0x7f0502d5;
    public static final int tv_vallage_name=0x7f0502d1;
    public static final int tv_vallage_neighborhood=0x7f0502d4;
    public static final int tv_vallage_perporty_name=0x7f0502d3;
    public static final int tv_wait=0x7f0500e5;
    public static final int txt_cancel=0x7f0502b2;
    public static final int txt_title=0x7f0502af;
    public static final int typeicon=0x7f05019a;
    public static final int typeicon_tejia=0x7f05019b;
    public static final int typename=0x7f05019c;
    /**
     * The umeng_update_ fields are consecutive: frame 0x7f0502b4, content …2b5, id_ok …2b6 and
     * id_cancel …2b7. Just below them, item_name takes …2b3.
     */
    public static final int umeng_update_content=0x7f0502b5;
    public static final int umeng_update_frame=0x7f0502b4;
    public static final int umeng_update_id_cancel=0x7f0502b7;
    public static final int umeng_update_id_ok=0x7f0502b6;
    /**
     * update_progress_title (0x7f0502c2), update_progress_text (…2c3) and update_progress (…2c4)
     * are consecutive and follow update_pw_btn_submit at …2c1.
     */
    public static final int update_progress=0x7f0502c4;
    public static final int update_progress_text=0x7f0502c3;
    public static final int update_progress_title=0x7f0502c2;
    public static final int update_pw_btn_submit=0x7f0502c1;
    public static final int update_pw_new_password=0x7f0502bc;
    public static final int update_pw_new_password_confirm=0x7f0502bf;
    public static final int update_pw_old_password=0x7f0502b9;
    public static final int vallage_abstract_indicator=0x7f0502d0;
    public static final int vallage_abstract_viewpager=0x7f0502cf;
    public static final int vallage_desc=0x7f0502d6;
    public static final int view_pager_goods=0x7f050061;
    public static final int vp_goods_pic=0x7f05012d;
    /**
     * webView (0x7f0502dc) and webview (0x7f05000a) differ only in letter case and hold unrelated
     * values. The case used in a reference selects which number the caller gets.
     */
    public static final int webView=0x7f0502dc;
    public static final int webview=0x7f05000a;
    /**
     * Declared last because of its name, not its value. Its value 0x7f050086 sits between
     * lv_show_comment (…084 and app_start_text_hint …085) below it and scroll_view (…087) above
     * it.
     */
    public static final int xListView=0x7f050086;
}
