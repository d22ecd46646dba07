/*
 * Maps each drawable name to a fixed int so callers write drawable.name rather than a raw number.
 * The class has no methods and no mutable state. Every member is a public static final int
 * initialized with a literal, which makes it a compile-time constant that javac copies into each
 * referencing class. The 399 values run without gaps or repeats from 2130837504 to 2130837902, one
 * step per field in the order declared. Names are laid out in ascending character-code order, so a
 * value is set by where its name sorts among the others, not by anything in the name itself.
 */
package com.dalritor.app;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java still supplies a
 * public no-argument one, but an instance carries nothing because every member is static. Each
 * field is a constant variable, so classes compiled against it hold the literal value instead of
 * reading the field. Changing a number here has no effect on those classes until they are
 * recompiled too, and a stale caller keeps the old value without any error.
 */
public final class drawable {
    /**
     * First and lowest value in the table. Each later field holds this base plus its zero-based
     * position, so position k gives 2130837504 + k. For example ic_launcher sits at position 106,
     * giving 2130837504 + 106 = 2130837610, which matches its literal below. In hexadecimal the
     * base is 0x7F020000, and the table ends at 0x7F02018E, so only the low bits change across the
     * whole table.
     */
    public static final int abc_spinner_ab_default_holo_light = 2130837504;
    public static final int abc_spinner_ab_disabled_holo_light = 2130837505;
    public static final int actionbar_add_icon = 2130837506;
    public static final int actionbar_back_icon = 2130837507;
    public static final int actionbar_click_bg = 2130837508;
    public static final int actionsheet_bottom_selector = 2130837509;
    public static final int actionsheet_middle_selector = 2130837510;
    public static final int actionsheet_single_selector = 2130837511;
    public static final int actionsheet_top_selector = 2130837512;
    /**
     * Position 9 from the start, so 2130837504 + 9 = 2130837513. When one name is a prefix of
     * another, the shorter one sorts first, which is why add precedes add_addr_pic.
     */
    public static final int add = 2130837513;
    public static final int add_addr_pic = 2130837514;
    public static final int addr_mark_pic = 2130837515;
    public static final int appr_input_pic = 2130837516;
    public static final int appraisal_btn_mark = 2130837517;
    public static final int arrow_back = 2130837518;
    public static final int arrow_down = 2130837519;
    public static final int arrow_go = 2130837520;
    public static final int arrow_go1 = 2130837521;
    public static final int back_selector = 2130837522;
    public static final int bg = 2130837523;
    /**
     * These three differ only in their final digit and receive 2130837524, 2130837525 and
     * 2130837526. The digit does not compute the value. The numbers line up with the digits only
     * because no other name sorts between them, so arithmetic between these ids holds only while
     * that stays true.
     */
    public static final int bg_checkbox_lifemarket_menu_0 = 2130837524;
    public static final int bg_checkbox_lifemarket_menu_1 = 2130837525;
    public static final int bg_checkbox_lifemarket_menu_2 = 2130837526;
    public static final int bg_checkbox_select_addr = 2130837527;
    public static final int bg_lifemarket_goods_menu_0 = 2130837528;
    public static final int bg_lifemarket_goods_menu_1 = 2130837529;
    public static final int bg_system = 2130837530;
    public static final int bt_nobgd = 2130837531;
    public static final int btn_add_buy_car = 2130837532;
    public static final int btn_click_selector = 2130837533;
    public static final int btn_go_market_selector = 2130837534;
    public static final int btn_red_bg = 2130837535;
    public static final int btn_red_pic = 2130837536;
    public static final int btn_shape_green_bg = 2130837537;
    public static final int btn_verification_code_bg = 2130837538;
    public static final int call_clear = 2130837539;
    public static final int checkbox_normal = 2130837540;
    public static final int checkbox_select = 2130837541;
    public static final int choose_item_right = 2130837542;
    public static final int choosearea_bg_left = 2130837543;
    public static final int choosebar_line = 2130837544;
    public static final int click_bg = 2130837545;
    public static final int clock_mark_pic = 2130837546;
    public static final int comment_completed = 2130837547;
    public static final int comment_new_bigger = 2130837548;
    public static final int comment_new_call_tel_bigger = 2130837549;
    public static final int comment_new_call_tel_small = 2130837550;
    public static final int comment_new_small = 2130837551;
    public static final int community_mark_pic = 2130837552;
    public static final int contact_call_tel = 2130837553;
    public static final int contact_header = 2130837554;
    /**
     * Plain and _press variants alternate because a name sorts before its own extension.
     * converse_btn_left (2130837555) precedes converse_btn_left_press (2130837556), which in turn
     * precedes converse_btn_middle, since 'l' (108) is below 'm' (109). The same pattern repeats
     * for middle and right, ending at 2130837560.
     */
    public static final int converse_btn_left = 2130837555;
    public static final int converse_btn_left_press = 2130837556;
    public static final int converse_btn_middle = 2130837557;
    public static final int converse_btn_middle_press = 2130837558;
    public static final int converse_btn_right = 2130837559;
    public static final int converse_btn_right_press = 2130837560;
    public static final int custom_btn_shape_red = 2130837561;
    public static final int custom_btn_shape_red01 = 2130837562;
    public static final int default_icon_header = 2130837563;
    public static final int default_icon_list = 2130837564;
    public static final int default_person_icon = 2130837565;
    public static final int default_pic_21 = 2130837566;
    /**
     * default_pic_21 (2130837566) precedes these two because at the tenth character 'i' (105)
     * sorts below 't' (116). Within the pair, flip (2130837567) comes before rotate (2130837568)
     * since 'f' (102) is below 'r' (114).
     */
    public static final int default_ptr_flip = 2130837567;
    public static final int default_ptr_rotate = 2130837568;
    public static final int default_top_picture = 2130837569;
    public static final int delete_mark = 2130837570;
    public static final int detail_comment_and_reply = 2130837571;
    public static final int detail_red_area = 2130837572;
    public static final int detail_tab = 2130837573;
    public static final int edit_normal = 2130837574;
    public static final int edit_select = 2130837575;
    public static final int edit_selector = 2130837576;
    /**
     * Two spellings coexist in this block: evaluate_* names and evluate_* names. They are separate
     * fields with separate values; for instance evaluate_good is 2130837585 and
     * evluate_good_selected is 2130837588. A reference compiles only against the exact spelling
     * declared. Every evaluate_* name sorts ahead of every evluate_* name because at the third
     * character 'a' (97) is below 'l' (108).
     */
    public static final int evaluate_bad = 2130837577;
    public static final int evaluate_bad_blue_selected = 2130837578;
    public static final int evaluate_bad_no_selected = 2130837579;
    public static final int evaluate_bad_selected = 2130837580;
    public static final int evaluate_general = 2130837581;
    public static final int evaluate_general_blue_selected = 2130837582;
    public static final int evaluate_general_no_selected = 2130837583;
    public static final int evaluate_general_selected = 2130837584;
    public static final int evaluate_good = 2130837585;
    public static final int evluate_good_blue_selected = 2130837586;
    public static final int evluate_good_no_selected = 2130837587;
    public static final int evluate_good_selected = 2130837588;
    /**
     * The evolution_* trio follows the evluate_* names because at the third character 'o' (111)
     * sorts after 'l' (108). This gives the trio 2130837589 to 2130837591.
     */
    public static final int evolution_bad = 2130837589;
    public static final int evolution_general = 2130837590;
    public static final int evolution_good = 2130837591;
    public static final int expand_tab_choose_eara_item_selector = 2130837592;
    public static final int expand_tab_choose_plate_item_selector = 2130837593;
    public static final int expand_tab_selector = 2130837594;
    public static final int foods_mark_pic = 2130837595;
    public static final int get_goods_marker_info_pic = 2130837596;
    public static final int goods_default_pic = 2130837597;
    public static final int goods_name_mark_pic = 2130837598;
    /**
     * Position 95, so 2130837504 + 95 = 2130837599. Zero-padded suffixes keep guide_01 through
     * guide_03 in numeric order under character sorting. guide_skip and guide_start follow them
     * because digits (48 to 57) sort below lowercase letters.
     */
    public static final int guide_01 = 2130837599;
    public static final int guide_02 = 2130837600;
    public static final int guide_03 = 2130837601;
    public static final int guide_skip = 2130837602;
    public static final int guide_start = 2130837603;
    public static final int header_default = 2130837604;
    public static final int help_ambulance = 2130837605;
    public static final int help_fire = 2130837606;
    public static final int help_police = 2130837607;
    public static final int home_message_new_icon = 2130837608;
    /**
     * ic_delete and ic_launcher come before icon because at the third character the underscore
     * (95) sorts below 'o' (111).
     */
    public static final int ic_delete = 2130837609;
    public static final int ic_launcher = 2130837610;
    public static final int icon = 2130837611;
    public static final int icon_add_picture = 2130837612;
    public static final int icon_bargain_offer = 2130837613;
    public static final int icon_default = 2130837614;
    public static final int icon_delete_order = 2130837615;
    public static final int icon_list_default = 2130837616;
    public static final int icon_market = 2130837617;
    public static final int icon_num_add = 2130837618;
    public static final int icon_num_sub = 2130837619;
    public static final int icon_order_status = 2130837620;
    public static final int icon_order_sucess = 2130837621;
    public static final int icon_property_service = 2130837622;
    public static final int icon_report = 2130837623;
    /**
     * image_sliding_block_* precedes the img_btn_* run because at the third character 'a' (97) is
     * below 'g' (103). The seven img_btn_* fields then take 2130837626 to 2130837632.
     */
    public static final int image_sliding_block_blue = 2130837624;
    public static final int image_sliding_block_red = 2130837625;
    public static final int img_btn_01 = 2130837626;
    public static final int img_btn_02 = 2130837627;
    public static final int img_btn_03 = 2130837628;
    public static final int img_btn_04 = 2130837629;
    public static final int img_btn_05 = 2130837630;
    public static final int img_btn_06 = 2130837631;
    public static final int img_btn_07 = 2130837632;
    public static final int indicator_arrow = 2130837633;
    public static final int indicator_bg_bottom = 2130837634;
    public static final int indicator_bg_top = 2130837635;
    public static final int lable_audit_completed = 2130837636;
    public static final int lable_barter_completed = 2130837637;
    public static final int lable_reported = 2130837638;
    public static final int launcher = 2130837639;
    /**
     * lg sorts after launcher and before life_* because its second character 'g' (103) falls
     * between 'a' (97) and 'i' (105). lg_blue follows lg directly as its extension.
     */
    public static final int lg = 2130837640;
    public static final int lg_blue = 2130837641;
    public static final int life_market_menu_icon_0_normal = 2130837642;
    public static final int life_market_menu_icon_0_pressed = 2130837643;
    public static final int life_market_menu_icon_1_normal = 2130837644;
    public static final int life_market_menu_icon_1_pressed = 2130837645;
    public static final int life_market_menu_icon_2_normal = 2130837646;
    public static final int life_market_menu_icon_2_pressed = 2130837647;
    public static final int life_market_name_pic = 2130837648;
    public static final int life_market_phone_pic = 2130837649;
    public static final int line_horizontal = 2130837650;
    public static final int loading = 2130837651;
    public static final int loading_icon = 2130837652;
    public static final int login_icon_user_password = 2130837653;
    public static final int login_icon_username = 2130837654;
    public static final int login_imgbtn_business = 2130837655;
    /**
     * Two near-identical names are declared side by side: login_lable_ohter_login at 2130837657
     * and login_lable_other_login at 2130837658. Both are valid, distinct constants, so a
     * reference compiles with either spelling and receives that field's value. The first sorts
     * earlier because at the fourteenth character 'h' (104) is below 't' (116).
     */
    public static final int login_imgbtn_property = 2130837656;
    public static final int login_lable_ohter_login = 2130837657;
    public static final int login_lable_other_login = 2130837658;
    public static final int login_logo = 2130837659;
    public static final int login_user_pw_bg = 2130837660;
    public static final int logo = 2130837661;
    public static final int lottery_list_selector_disabled_holo_light = 2130837662;
    /**
     * The double underscore puts this name ahead of every other ls_ name. At the fourth character
     * '_' (95) sorts below 'c' (99), so it takes 2130837663 and ls_carpool takes 2130837664.
     */
    public static final int ls__life_community_food = 2130837663;
    public static final int ls_carpool = 2130837664;
    public static final int ls_goods_barter = 2130837665;
    public static final int ls_house_service = 2130837666;
    public static final int ls_life_info = 2130837667;
    public static final int ls_life_market = 2130837668;
    public static final int ls_merchant_shop = 2130837669;
    public static final int ls_payment_service = 2130837670;
    public static final int main_icon_follow = 2130837671;
    public static final int main_information_subscription = 2130837672;
    public static final int main_ls_noamal = 2130837673;
    public static final int main_ls_selected = 2130837674;
    public static final int main_personal_center = 2130837675;
    public static final int main_personal_cnter_nomal = 2130837676;
    public static final int main_personal_cnter_selected = 2130837677;
    public static final int main_ps_normal = 2130837678;
    public static final int main_ps_selected = 2130837679;
    public static final int maker = 2130837680;
    public static final int manage_right_write_icon = 2130837681;
    /**
     * For each menu_market_foods index, the _normal variant sorts before its _select variant
     * because 'n' (110) is below 's' (115). Index 0 therefore gets 2130837682 and 2130837683.
     */
    public static final int menu_market_foods_0_normal = 2130837682;
    public static final int menu_market_foods_0_select = 2130837683;
    public static final int menu_market_foods_1_normal = 2130837684;
    public static final int menu_market_foods_1_select = 2130837685;
    public static final int mess_count = 2130837686;
    public static final int mg = 2130837687;
    public static final int my_about_us = 2130837688;
    public static final int my_car = 2130837689;
    public static final int my_change = 2130837690;
    public static final int my_complaints = 2130837691;
    public static final int my_fix = 2130837692;
    public static final int my_help_center = 2130837693;
    public static final int my_home_server = 2130837694;
    public static final int my_login_out = 2130837695;
    public static final int my_mange_mobile = 2130837696;
    public static final int my_message_icon = 2130837697;
    public static final int my_more = 2130837698;
    public static final int my_order_icon = 2130837699;
    public static final int my_passwd = 2130837700;
    public static final int my_setting = 2130837701;
    public static final int my_shop_cart_icon = 2130837702;
    public static final int my_sugession = 2130837703;
    public static final int my_version_check = 2130837704;
    /**
     * mypic follows every my_ name because at the third character '_' (95) sorts below 'p' (112).
     * It takes 2130837705, right after my_version_check at 2130837704.
     */
    public static final int mypic = 2130837705;
    public static final int navi_map_gps_locked = 2130837706;
    public static final int night_photo_normal_icon = 2130837707;
    public static final int notice_payment = 2130837708;
    public static final int order_num_icon = 2130837709;
    public static final int owc_create = 2130837710;
    public static final int owc_laws = 2130837711;
    public static final int owc_member = 2130837712;
    public static final int owc_notice = 2130837713;
    public static final int page_icon_empty = 2130837714;
    public static final int page_icon_failed = 2130837715;
    public static final int page_icon_network = 2130837716;
    /**
     * password_step_normal (2130837717) precedes password_step_now (2130837718) because at the
     * fifteenth character 'r' (114) is below 'w' (119). The _reset_ pair follows at 2130837719 and
     * 2130837720 because 'n' sorts before 'r'.
     */
    public static final int password_step_normal = 2130837717;
    public static final int password_step_now = 2130837718;
    public static final int password_step_reset_nomal = 2130837719;
    public static final int password_step_reset_now = 2130837720;
    public static final int pc_about = 2130837721;
    public static final int pc_carpool = 2130837722;
    public static final int pc_exit = 2130837723;
    public static final int pc_goods_barter = 2130837724;
    public static final int pc_house = 2130837725;
    public static final int pc_icon_account = 2130837726;
    public static final int pc_integration_pic = 2130837727;
    public static final int pc_owner_message = 2130837728;
    public static final int pc_relative_tel = 2130837729;
    public static final int pc_setting = 2130837730;
    public static final int pc_small_complaint = 2130837731;
    public static final int pc_small_repair = 2130837732;
    public static final int pc_small_sms = 2130837733;
    public static final int pc_subscription_manager = 2130837734;
    public static final int pc_top_bg = 2130837735;
    public static final int pc_update_passwrod = 2130837736;
    public static final int pc_version_check = 2130837737;
    public static final int person_center_top_bg = 2130837738;
    public static final int person_manage_right_pic = 2130837739;
    public static final int person_setting_person_info = 2130837740;
    public static final int person_setting_relative_mobile = 2130837741;
    public static final int personalsetting_button = 2130837742;
    public static final int phone_mark_pic = 2130837743;
    public static final int photo_cancel_normal = 2130837744;
    public static final int photo_cancel_pressed = 2130837745;
    public static final int photo_cancel_selector = 2130837746;
    public static final int pic_frame = 2130837747;
    public static final int point_bg = 2130837748;
    public static final int point_focured = 2130837749;
    public static final int point_nomal = 2130837750;
    /**
     * Largest block sharing one prefix. The 62 pp_ names run from 2130837751 here to 2130837812, a
     * span of 61 steps, which shows that no value is skipped or repeated inside it.
     */
    public static final int pp_btn_blue = 2130837751;
    public static final int pp_btn_red = 2130837752;
    public static final int pp_call_tel = 2130837753;
    public static final int pp_edit = 2130837754;
    public static final int pp_evaluate_bad = 2130837755;
    public static final int pp_evaluate_general = 2130837756;
    public static final int pp_evaluate_good = 2130837757;
    public static final int pp_main_personal_center = 2130837758;
    public static final int pp_main_property_service = 2130837759;
    public static final int pp_main_tab_pc_no_selected = 2130837760;
    public static final int pp_main_tab_pc_selected = 2130837761;
    public static final int pp_main_tab_ps_no_selected = 2130837762;
    public static final int pp_main_tab_ps_selected = 2130837763;
    public static final int pp_pc_banner = 2130837764;
    public static final int pp_pc_exit = 2130837765;
    public static final int pp_pc_update_password = 2130837766;
    /**
     * Both pp_pefect_* and pp_perfect_* spellings are declared as separate fields. The pp_pefect_*
     * names come first because at the sixth character 'f' (102) sorts below 'r' (114).
     */
    public static final int pp_pefect_company_info_hint = 2130837767;
    public static final int pp_pefect_property_info_hint = 2130837768;
    public static final int pp_pefect_vallage_info_hint = 2130837769;
    public static final int pp_perfect_property = 2130837770;
    public static final int pp_perfect_property_normal = 2130837771;
    public static final int pp_perfect_property_select = 2130837772;
    public static final int pp_perfect_vallage = 2130837773;
    public static final int pp_perfect_vallage_normal = 2130837774;
    public static final int pp_perfect_vallage_select = 2130837775;
    public static final int pp_ps_aptitude = 2130837776;
    public static final int pp_ps_complaint_accept = 2130837777;
    public static final int pp_ps_manager_box = 2130837778;
    public static final int pp_ps_owc = 2130837779;
    public static final int pp_ps_owner_auditing = 2130837780;
    public static final int pp_ps_owner_info = 2130837781;
    public static final int pp_ps_payment = 2130837782;
    public static final int pp_ps_property_info = 2130837783;
    public static final int pp_ps_property_notice = 2130837784;
    public static final int pp_ps_public_facility = 2130837785;
    public static final int pp_ps_repair_accept = 2130837786;
    public static final int pp_ps_service_personal = 2130837787;
    public static final int pp_ps_suggest_box = 2130837788;
    public static final int pp_ps_vallage_info = 2130837789;
    /**
     * The pp_psp_* names start right after the last pp_ps_* name, pp_ps_vallage_info at
     * 2130837789. At the sixth character '_' (95) sorts below 'p' (112).
     */
    public static final int pp_psp_address = 2130837790;
    public static final int pp_psp_age = 2130837791;
    public static final int pp_psp_edit = 2130837792;
    public static final int pp_psp_id_card = 2130837793;
    public static final int pp_psp_login_permisson = 2130837794;
    public static final int pp_psp_mobile = 2130837795;
    public static final int pp_psp_name = 2130837796;
    public static final int pp_psp_oprator_permission = 2130837797;
    public static final int pp_psp_position = 2130837798;
    public static final int pp_psp_sex_man = 2130837799;
    public static final int pp_psp_sex_woman = 2130837800;
    public static final int pp_psp_vallage = 2130837801;
    public static final int pp_radio_bg = 2130837802;
    public static final int pp_radiobtn_no_selected = 2130837803;
    public static final int pp_radiobtn_selected = 2130837804;
    public static final int pp_vallage_address = 2130837805;
    public static final int pp_vallage_build_date = 2130837806;
    public static final int pp_vallage_desc = 2130837807;
    public static final int pp_vallage_is_contract = 2130837808;
    public static final int pp_vallage_moblie = 2130837809;
    public static final int pp_vallage_name = 2130837810;
    public static final int pp_vallage_owc = 2130837811;
    public static final int pp_vallage_size = 2130837812;
    public static final int progress_dialog_bg1 = 2130837813;
    public static final int progress_loading = 2130837814;
    public static final int progress_loading_footer = 2130837815;
    public static final int property_login_icon_user_password = 2130837816;
    public static final int property_login_icon_username = 2130837817;
    public static final int property_login_logo = 2130837818;
    public static final int ps_complaint = 2130837819;
    public static final int ps_help = 2130837820;
    public static final int ps_manager_line = 2130837821;
    public static final int ps_owners_committee = 2130837822;
    public static final int ps_repairs = 2130837823;
    public static final int ps_suggest_box = 2130837824;
    public static final int ps_vallage_abstract = 2130837825;
    public static final int ps_vallage_message = 2130837826;
    public static final int ptrl_indicator_bg_bottom = 2130837827;
    public static final int ptrl_indicator_bg_top = 2130837828;
    public static final int qr_icon = 2130837829;
    public static final int radio_bg_selected = 2130837830;
    public static final int rb_bg_no_selected = 2130837831;
    public static final int report = 2130837832;
    public static final int rmb_pic = 2130837833;
    public static final int room_rating_bar = 2130837834;
    public static final int round_btn_blue_bg = 2130837835;
    public static final int round_button_shape_white = 2130837836;
    public static final int round_small_white_bg = 2130837837;
    public static final int round_white_bg = 2130837838;
    public static final int search = 2130837839;
    /**
     * The selecter_* names take 2130837840 to 2130837846. selector_edit_text_bg follows at
     * 2130837847 because at the seventh character 'e' (101) sorts below 'o' (111).
     */
    public static final int selecter_btn_bule = 2130837840;
    public static final int selecter_btn_red = 2130837841;
    public static final int selecter_check_box_blue_bg = 2130837842;
    public static final int selecter_check_box_red_bg = 2130837843;
    public static final int selecter_comment_new_icon = 2130837844;
    public static final int selecter_comment_new_tel_icon = 2130837845;
    public static final int selecter_radio_red_bg = 2130837846;
    public static final int selector_edit_text_bg = 2130837847;
    public static final int send_head_icon = 2130837848;
    public static final int send_phone_icon = 2130837849;
    public static final int shopping_bag_mark_pic = 2130837850;
    public static final int shopping_cart_mark_pic = 2130837851;
    public static final int sign_red = 2130837852;
    public static final int sliding_tab_strip_background = 2130837853;
    public static final int sos_bg = 2130837854;
    public static final int spn_arrow_down = 2130837855;
    public static final int star = 2130837856;
    public static final int startbar_normal = 2130837857;
    public static final int startbar_select = 2130837858;
    public static final int subscribe_item_bg_black = 2130837859;
    public static final int subscribe_item_bg_red = 2130837860;
    public static final int suggest_agree = 2130837861;
    public static final int suggest_no_agree = 2130837862;
    public static final int text_while = 2130837863;
    public static final int tip_pic = 2130837864;
    public static final int title_bar_back_normal = 2130837865;
    public static final int title_bar_back_select = 2130837866;
    public static final int title_bar_divider = 2130837867;
    public static final int title_icon_order = 2130837868;
    /**
     * tm_xingxing precedes the tmp_* names because at the third character '_' (95) sorts below 'p'
     * (112). The four tmp_* fields take 2130837870 to 2130837873.
     */
    public static final int tm_xingxing = 2130837869;
    public static final int tmp_baicai = 2130837870;
    public static final int tmp_caiping = 2130837871;
    public static final int tmp_goumai = 2130837872;
    public static final int tmp_gouwuche = 2130837873;
    /**
     * Within each of bottom, middle, single and top, the _normal name sorts before _pressed
     * because 'n' (110) is below 'p' (112). The normal value is therefore always the lower of each
     * pair, e.g. 2130837874 and 2130837875 for bottom.
     */
    public static final int toast_actionsheet_bottom_normal = 2130837874;
    public static final int toast_actionsheet_bottom_pressed = 2130837875;
    public static final int toast_actionsheet_middle_normal = 2130837876;
    public static final int toast_actionsheet_middle_pressed = 2130837877;
    public static final int toast_actionsheet_single_normal = 2130837878;
    public static final int toast_actionsheet_single_pressed = 2130837879;
    public static final int toast_actionsheet_top_normal = 2130837880;
    public static final int toast_actionsheet_top_pressed = 2130837881;
    public static final int toast_bg = 2130837882;
    public static final int transpant_bg = 2130837883;
    /**
     * The nine fields from here through the dialog background hold 2130837884 to 2130837892.
     * Within each button the names run focused, normal, selector, tap, which is plain character
     * order ('f' < 'n' < 's' < 't').
     */
    public static final int umeng_update_button_cancel_bg_focused = 2130837884;
    public static final int umeng_update_button_cancel_bg_normal = 2130837885;
    public static final int umeng_update_button_cancel_bg_selector = 2130837886;
    public static final int umeng_update_button_cancel_bg_tap = 2130837887;
    public static final int umeng_update_button_ok_bg_focused = 2130837888;
    public static final int umeng_update_button_ok_bg_normal = 2130837889;
    public static final int umeng_update_button_ok_bg_selector = 2130837890;
    public static final int umeng_update_button_ok_bg_tap = 2130837891;
    public static final int umeng_update_dialog_bg = 2130837892;
    public static final int vallage_address = 2130837893;
    public static final int vallage_baidumap = 2130837894;
    public static final int vallage_default = 2130837895;
    public static final int vallage_desc = 2130837896;
    public static final int vallage_manager = 2130837897;
    public static final int vallage_name = 2130837898;
    public static final int vallage_neighborhood = 2130837899;
    public static final int vallage_tel = 2130837900;
    public static final int vertical_driver = 2130837901;
    /**
     * Last and highest value: 2130837504 + 398 = 2130837902, which matches 399 fields at positions
     * 0 to 398. A new field given a value already used here still compiles, but the two names then
     * cannot be told apart wherever the number is compared. Listing both as case labels in one
     * switch is a compile-time error.
     */
    public static final int white_with_stroke_bg = 2130837902;
}
