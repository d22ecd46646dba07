/*
 * Maps each named style to an int constant whose upper half is 0x7f09. The fields are listed in
 * character-code order of name, and the values are assigned out of that order. Every field except
 * one is a compile-time constant that is copied into readers at compile time.
 * text_deafault_style_base is a blank final set in the static initializer, so its value is read at
 * run time, and reading it triggers initialization of this class. The class has no methods, and
 * the only ordering the code needs is that the static block assigns that field exactly once.
 */
package com.dalritor.app;

/**
 * Final and without instance fields; each member is a static int keyed by a style name.
 */
public final class StyleIds {
    /**
     * Uppercase names come first because capital letters have lower character codes than lowercase
     * ones. This is why Widget_Button_Toggle precedes activityAnimation.
     */
    public static final int ActionBar=0x7f090010;
    public static final int ActionBarTitle=0x7f090011;
    public static final int AlertDialogStyle=0x7f090016;
    public static final int AppBaseTheme=0x7f090002;
    public static final int AppTheme=0x7f090003;
    public static final int ContentOverlay=0x7f090069;
    public static final int CustomCirclePageIndicator=0x7f09000c;
    public static final int DialogWindowTitle=0x7f090014;
    public static final int ListOverlay=0x7f09006b;
    public static final int Loading_Dialog_style=0x7f090004;
    public static final int PopupWindowAnimation=0x7f090033;
    public static final int Splash=0x7f09006c;
    public static final int TextAppearance=0x7f090012;
    public static final int TextAppearance_DialogWindowTitle=0x7f090013;
    /**
     * This field holds offset 0x01, while offset 0x00 belongs to menuButton further down, so
     * declaration order says nothing about values.
     */
    public static final int Widget_Button_Toggle=0x7f090001;
    public static final int activityAnimation=0x7f09006a;
    public static final int alert=0x7f090015;
    public static final int anim_activity_left_right=0x7f09000b;
    public static final int button_deafault_style_base=0x7f09005a;
    public static final int button_deafault_style_bule=0x7f09005b;
    public static final int button_deafault_style_red=0x7f09005c;
    public static final int check_box_state=0x7f090031;
    public static final int dialog=0x7f090017;
    public static final int dialog1=0x7f090018;
    public static final int dialogFloating=0x7f090007;
    public static final int dialog_TextView=0x7f090019;
    /**
     * The double underscore in these dialog_TextView names is kept as written. The five variants
     * hold 0x19 to 0x1d: the base name is 0x19, and Black, Orange, White and Gray take 0x1a, 0x1b,
     * 0x1c and 0x1d.
     */
    public static final int dialog_TextView__Black=0x7f09001a;
    public static final int dialog_TextView__Gray=0x7f09001d;
    public static final int dialog_TextView__Orange=0x7f09001b;
    public static final int dialog_TextView__White=0x7f09001c;
    public static final int edittext_16_default=0x7f090028;
    public static final int edittext_color_default1=0x7f090027;
    public static final int fill_fill=0x7f090049;
    public static final int fill_wrap=0x7f090048;
    public static final int gridview_default_base=0x7f09005e;
    public static final int horizontal_edittext=0x7f09002c;
    public static final int horizontal_edittext_content_desc=0x7f09002f;
    public static final int horizontal_layout=0x7f09002d;
    public static final int horizontal_layout_desc=0x7f09002e;
    public static final int horizontal_textview=0x7f09002a;
    public static final int horizontal_textview2=0x7f09002b;
    public static final int item_carpool_layout=0x7f090043;
    public static final int item_carpool_text_left=0x7f090044;
    public static final int item_carpool_text_right=0x7f090045;
    public static final int item_edit_content=0x7f090061;
    public static final int item_layout=0x7f09005f;
    public static final int item_personal_center_image=0x7f09003c;
    public static final int item_personal_center_layout=0x7f09003b;
    public static final int item_personal_center_text=0x7f09003d;
    public static final int item_pp_vallage_edit=0x7f090068;
    public static final int item_pp_vallage_layout=0x7f090066;
    public static final int item_pp_vallage_text=0x7f090067;
    public static final int item_psp_edit=0x7f090065;
    public static final int item_psp_layout=0x7f090062;
    public static final int item_psp_text=0x7f090063;
    public static final int item_psp_text_list=0x7f090064;
    public static final int item_register_edttext=0x7f090042;
    public static final int item_register_layout=0x7f09003f;
    public static final int item_register_text=0x7f090040;
    public static final int item_register_vertival_line=0x7f090041;
    public static final int item_text_hint=0x7f090060;
    public static final int item_vallage_desc=0x7f09003a;
    public static final int item_vallage_hint=0x7f090038;
    public static final int item_vallage_image=0x7f090037;
    public static final int item_vallage_layout=0x7f090036;
    public static final int item_vallage_text=0x7f090039;
    public static final int line_horizontal_dark_gray=0x7f090021;
    public static final int line_horizontal_light_gray=0x7f090022;
    public static final int line_horizontal_red=0x7f090020;
    public static final int line_vertical=0x7f09001e;
    public static final int line_vertical_red=0x7f09001f;
    public static final int line_vertical_red_new=0x7f090029;
    public static final int listview_derfault_base=0x7f09005d;
    public static final int loading=0x7f090009;
    public static final int loading_footer=0x7f09000a;
    public static final int main_menu_animstyle=0x7f090008;
    public static final int main_tab_bottom=0x7f090032;
    public static final int menuButton=0x7f090000;
    public static final int pop_anim_photo_style=0x7f09000e;
    public static final int pop_anim_top_menu=0x7f09000d;
    public static final int progress_dialog=0x7f09000f;
    public static final int radio_slidingTabTitle=0x7f090035;
    public static final int roomRatingBar=0x7f090005;
    public static final int spn_textview=0x7f090030;
    public static final int subscribe_seperate_line=0x7f090006;
    public static final int text_deafault_style=0x7f090057;
    /**
     * This is a blank final with no initializer here, so the compiler treats it as an ordinary
     * static field rather than a constant. It cannot appear as a switch case label or in an
     * annotation value. Callers read it from the class at run time, which first runs the static
     * block below.
     */
    public static final int text_deafault_style_base;
    /**
     * The sized variants count up from 0x4d here, one above the base's 0x4c, and run to 0x56 at
     * 12_666. As a result, the largest size in the name takes the lowest value.
     */
    public static final int text_deafault_style_base_12_333=0x7f090055;
    public static final int text_deafault_style_base_12_666=0x7f090056;
    public static final int text_deafault_style_base_14_333=0x7f090053;
    public static final int text_deafault_style_base_14_666=0x7f090054;
    public static final int text_deafault_style_base_15_333=0x7f090051;
    public static final int text_deafault_style_base_15_666=0x7f090052;
    public static final int text_deafault_style_base_16_333=0x7f09004f;
    public static final int text_deafault_style_base_16_666=0x7f090050;
    public static final int text_deafault_style_base_17_333=0x7f09004d;
    public static final int text_deafault_style_base_17_666=0x7f09004e;
    /**
     * The three text_deafault_style fields without a size hold 0x57 to 0x59, directly after the
     * sized block ends at 0x56.
     */
    public static final int text_deafault_style_fill_wrap=0x7f090059;
    public static final int text_deafault_style_wrap_wrap=0x7f090058;
    public static final int text_personal_center=0x7f09003e;
    public static final int text_slidingTabTitle=0x7f090034;
    public static final int textview_16_default=0x7f090024;
    public static final int textview_16_setting_default=0x7f090025;
    public static final int textview_18_default=0x7f090026;
    public static final int textview_color_default=0x7f090023;
    public static final int titlebar_button_text=0x7f09004a;
    public static final int titlebar_text=0x7f09004b;
    public static final int wrap_fill=0x7f090047;
    /**
     * The 109 fields have offsets between 0x00 and 0x6c = 108, and the highest belongs to Splash.
     */
    public static final int wrap_wrap=0x7f090046;

    static {
        // Java requires a blank static final to be assigned exactly once before the static
        // initializer finishes, so removing this line or adding a second assignment is a compile
        // error. The value 0x7f09004c fits between titlebar_text at 0x4b and
        // text_deafault_style_base_17_333 at 0x4d.
        text_deafault_style_base=0x7f09004c;
    }
}
