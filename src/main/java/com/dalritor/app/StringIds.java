/*
 * Maps each named string to a fixed int constant whose upper half is 0x7f07. The fields are
 * written in alphabetical order of name, but the values are not in that order, so a value cannot
 * be worked out from a field's position. There is no state and no call order. Each value is a
 * compile-time constant that the compiler copies into any class that reads it, so changes reach
 * callers only after they are recompiled.
 */
package com.dalritor.app;

/**
 * Holds only static final int fields and no instance state. Only the numeric key for each name is
 * kept here, not the text of the string.
 */
public final class StringIds {
    /**
     * This field is first by name but not by value: action_settings holds offset 0x07, while the
     * lowest offset belongs to pull_to_refresh_pull_label further down.
     */
    public static final int action_settings=0x7f070007;
    public static final int actionbar_title_home=0x7f07003c;
    public static final int actionbar_title_perfect_info=0x7f07003b;
    public static final int actionbar_title_property_aptitude=0x7f07003e;
    public static final int actionbar_title_property_complaint_accept=0x7f070041;
    public static final int actionbar_title_property_manager_box=0x7f070042;
    public static final int actionbar_title_property_owner_committee=0x7f070047;
    public static final int actionbar_title_property_owner_info=0x7f070040;
    public static final int actionbar_title_property_payment=0x7f070048;
    public static final int actionbar_title_property_property_notice=0x7f070044;
    public static final int actionbar_title_property_public_facility=0x7f070046;
    public static final int actionbar_title_property_repair_accept=0x7f070043;
    public static final int actionbar_title_property_service_personal=0x7f07003d;
    public static final int actionbar_title_property_suggest_box=0x7f070045;
    public static final int actionbar_title_property_vallge_info=0x7f07003f;
    public static final int actionbar_title_register=0x7f07003a;
    public static final int app_name=0x7f070006;
    public static final int error_info=0x7f070013;
    public static final int error_view_click_to_refresh=0x7f07004b;
    public static final int error_view_load_error_click_to_refresh=0x7f07004e;
    public static final int error_view_loading=0x7f07004d;
    public static final int error_view_network_error_click_to_refresh=0x7f07004f;
    public static final int error_view_no_data=0x7f07004c;
    public static final int hello_world=0x7f070008;
    public static final int hint_check_box=0x7f070010;
    public static final int hint_password=0x7f07000e;
    public static final int hint_spinner=0x7f07000f;
    public static final int loading=0x7f070049;
    public static final int loading_no_more=0x7f07004a;
    public static final int network_request_fail=0x7f070038;
    public static final int no_data=0x7f070009;
    public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
    public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
    /**
     * Offset 0x00 is here. Together with the two lines below and the three from_bottom labels
     * above, the six pull_to_refresh fields fill offsets 0x00 to 0x05 without a gap.
     */
    public static final int pull_to_refresh_pull_label=0x7f070000;
    public static final int pull_to_refresh_refreshing_label=0x7f070002;
    public static final int pull_to_refresh_release_label=0x7f070001;
    public static final int register_protocal=0x7f070021;
    public static final int request_fail=0x7f070014;
    public static final int save=0x7f070012;
    /**
     * The trailing digits in status_ names are part of the name and have no arithmetic link to the
     * value. This field is 0x7f070031, offset 49, and nothing in it is derived from its suffix.
     */
    public static final int status_add_info_existed_160001=0x7f070031;
    public static final int status_add_user_existed_160002=0x7f070032;
    public static final int status_api_error_200000=0x7f070033;
    public static final int status_db_conn_time_out_200102=0x7f070035;
    public static final int status_end_date_150000=0x7f07002f;
    /**
     * The two fields that share the stem status_json_error differ only in their suffix. They still
     * hold distinct values, 0x39 and 0x36, so code that needs one of them must name it exactly.
     */
    public static final int status_json_error_170007=0x7f070039;
    public static final int status_json_error_200103=0x7f070036;
    public static final int status_ohter_device_login_300000=0x7f070037;
    public static final int status_request_fail_100000=0x7f070022;
    public static final int status_request_params_fail_138000=0x7f070023;
    public static final int status_sql_error_200101=0x7f070034;
    public static final int status_user_existed_138002=0x7f070025;
    public static final int status_user_locked_138003=0x7f070026;
    public static final int status_user_no_exist_138001=0x7f070024;
    public static final int status_user_no_pass_auditing_138005=0x7f070028;
    public static final int status_user_pending_auditing_138004=0x7f070027;
    public static final int status_user_reported_150001=0x7f070030;
    public static final int status_username_error_138008=0x7f07002b;
    public static final int status_username_error_138010=0x7f07002c;
    public static final int status_username_error_138011=0x7f07002d;
    public static final int status_verification_code_138006=0x7f070029;
    public static final int status_verification_code_138009=0x7f07002a;
    public static final int status_verification_code_operate_more_140000=0x7f07002e;
    public static final int submit=0x7f070011;
    public static final int tab_information_subscription=0x7f07000b;
    public static final int tab_personal_center=0x7f07000a;
    public static final int tab_property_manager_buy=0x7f07000d;
    public static final int tab_property_manager_service=0x7f07000c;
    /**
     * This is the highest offset, 0x50 = 80. Across all 81 fields, each offset from 0x00 to 0x50
     * appears exactly once, so no two names collide.
     */
    public static final int tip_network_error=0x7f070050;
    public static final int upload_error=0x7f070016;
    public static final int upload_succ=0x7f070015;
    /**
     * The ten xlistview_ fields, footer and header together, take offsets 0x17 to 0x20 with one
     * value each, although the declaration order mixes them.
     */
    public static final int xlistview_footer_hint_load_commpleted=0x7f07001f;
    public static final int xlistview_footer_hint_load_failed=0x7f07001e;
    public static final int xlistview_footer_hint_nodata=0x7f07001c;
    public static final int xlistview_footer_hint_nonet=0x7f07001d;
    public static final int xlistview_footer_hint_normal=0x7f07001b;
    public static final int xlistview_footer_hint_ready=0x7f070020;
    public static final int xlistview_header_hint_loading=0x7f070019;
    public static final int xlistview_header_hint_normal=0x7f070017;
    public static final int xlistview_header_hint_ready=0x7f070018;
    public static final int xlistview_header_last_time=0x7f07001a;
}
