/*
 * Holds a flat table of named int constants for other code to refer to by name; it has no methods
 * or state beyond them. The names are listed in ASCII order and each value is larger than the one
 * before, so every value is distinct and the table reads like a sorted lookup. Each field is
 * public static final with a literal initializer, which makes it a compile-time constant that the
 * Java compiler copies into every class using it, so a changed value only reaches callers that are
 * recompiled.
 */
package io.jchat.android;

public final class ResourceIds {
  /**
   * Distinct compile-time constants like these can serve as case labels in a switch. An entry
   * reusing a value would make such a switch fail to compile, and the strictly rising values here
   * rule that out.
   */
  public static final int accessibility_actions = 2131230731;
  /**
   * The accessibility entries run consecutively from 2131230764 to 2131230768, while the first
   * entry sits 33 below them, so code must not assume neighbouring names have neighbouring values.
   */
  public static final int accessibility_hint = 2131230764;
  public static final int accessibility_label = 2131230765;
  public static final int accessibility_role = 2131230766;
  public static final int accessibility_state = 2131230767;
  public static final int accessibility_value = 2131230768;
  /**
   * From here through activity_chooser_view_content the values rise by exactly one with no gaps,
   * the longest unbroken run near the top of the table.
   */
  public static final int action_bar = 2131230770;
  public static final int action_bar_activity_content = 2131230771;
  public static final int action_bar_container = 2131230772;
  public static final int action_bar_root = 2131230773;
  public static final int action_bar_spinner = 2131230774;
  public static final int action_bar_subtitle = 2131230775;
  public static final int action_bar_title = 2131230776;
  public static final int action_container = 2131230777;
  public static final int action_context_bar = 2131230778;
  public static final int action_divider = 2131230779;
  public static final int action_image = 2131230780;
  public static final int action_menu_divider = 2131230781;
  public static final int action_menu_presenter = 2131230782;
  public static final int action_mode_bar = 2131230783;
  public static final int action_mode_bar_stub = 2131230784;
  public static final int action_mode_close_button = 2131230785;
  public static final int action_text = 2131230786;
  /**
   * This mixed-case name sorts after action_text because in ASCII the underscore comes before
   * lower-case letters, so the ordering follows character codes.
   */
  public static final int actionbarLayoutId = 2131230787;
  public static final int actions = 2131230788;
  public static final int activity_chooser_view_content = 2131230789;
  /**
   * After the first run the values skip irregularly, for example 2131230790 to 2131230793 to
   * 2131230796, so the set cannot be rebuilt as a base plus an index.
   */
  public static final int add = 2131230790;
  public static final int alertTitle = 2131230793;
  public static final int async = 2131230796;
  public static final int blocking = 2131230800;
  public static final int bottom = 2131230801;
  public static final int buttonPanel = 2131230802;
  public static final int catalyst_redbox_title = 2131230805;
  public static final int center = 2131230806;
  public static final int centerCrop = 2131230809;
  public static final int centerInside = 2131230810;
  public static final int checkbox = 2131230815;
  public static final int chronometer = 2131230819;
  public static final int content = 2131230826;
  public static final int contentPanel = 2131230827;
  public static final int custom = 2131230829;
  public static final int customPanel = 2131230830;
  public static final int decor_content_parent = 2131230834;
  public static final int default_activity_button = 2131230835;
  public static final int edit_query = 2131230844;
  public static final int end = 2131230845;
  public static final int expand_activities_button = 2131230851;
  public static final int expanded_menu = 2131230852;
  public static final int fitBottomStart = 2131230859;
  public static final int fitCenter = 2131230860;
  public static final int fitEnd = 2131230861;
  public static final int fitStart = 2131230862;
  public static final int fitXY = 2131230864;
  public static final int focusCrop = 2131230866;
  public static final int forever = 2131230867;
  public static final int fps_text = 2131230868;
  public static final int fullWebView = 2131230871;
  public static final int group_divider = 2131230874;
  public static final int home = 2131230876;
  public static final int icon = 2131230878;
  public static final int icon_group = 2131230879;
  public static final int image = 2131230882;
  public static final int imgRichpushBtnBack = 2131230883;
  public static final int imgView = 2131230884;
  public static final int info = 2131230885;
  public static final int italic = 2131230886;
  public static final int jmui_toast_content_tv = 2131230888;
  public static final int left = 2131230891;
  public static final int line1 = 2131230899;
  public static final int line3 = 2131230900;
  /**
   * Upper-case letters sort before the underscore in ASCII, which is why listMode precedes
   * list_item; the same rule places titleDividerNoCustom before title_template further down.
   */
  public static final int listMode = 2131230901;
  public static final int list_item = 2131230902;
  public static final int message = 2131230905;
  /**
   * The widest gap in the table falls here, from 2131230905 to 2131230934.
   */
  public static final int multiply = 2131230934;
  public static final int none = 2131230938;
  public static final int normal = 2131230939;
  public static final int notification_background = 2131230940;
  public static final int notification_main_column = 2131230941;
  public static final int notification_main_column_container = 2131230942;
  public static final int parentPanel = 2131230947;
  public static final int popLayoutId = 2131230952;
  public static final int progress_circular = 2131230953;
  public static final int progress_horizontal = 2131230954;
  public static final int pushPrograssBar = 2131230955;
  public static final int radio = 2131230972;
  public static final int react_test_id = 2131230973;
  public static final int right = 2131230975;
  public static final int right_icon = 2131230982;
  public static final int right_side = 2131230983;
  public static final int rlRichpushTitleBar = 2131230984;
  public static final int rn_frame_file = 2131230985;
  /**
   * The rn_ entries rise by one from 2131230985 to 2131230993, so a range check between those two
   * ends matches exactly that group and not the entry before it.
   */
  public static final int rn_frame_method = 2131230986;
  public static final int rn_redbox_dismiss_button = 2131230987;
  public static final int rn_redbox_line_separator = 2131230988;
  public static final int rn_redbox_loading_indicator = 2131230989;
  public static final int rn_redbox_reload_button = 2131230990;
  public static final int rn_redbox_report_button = 2131230991;
  public static final int rn_redbox_report_label = 2131230992;
  public static final int rn_redbox_stack = 2131230993;
  public static final int screen = 2131230998;
  public static final int scrollIndicatorDown = 2131231000;
  public static final int scrollIndicatorUp = 2131231001;
  public static final int scrollView = 2131231002;
  /**
   * The search_ entries likewise form an unbroken run from 2131231004 to 2131231013, with
   * select_dialog_listview taking the next value after them.
   */
  public static final int search_badge = 2131231004;
  public static final int search_bar = 2131231005;
  public static final int search_button = 2131231006;
  public static final int search_close_btn = 2131231007;
  public static final int search_edit_frame = 2131231008;
  public static final int search_go_btn = 2131231009;
  public static final int search_mag_icon = 2131231010;
  public static final int search_plate = 2131231011;
  public static final int search_src_text = 2131231012;
  public static final int search_voice_btn = 2131231013;
  public static final int select_dialog_listview = 2131231014;
  public static final int shortcut = 2131231016;
  public static final int spacer = 2131231027;
  public static final int split_action_bar = 2131231028;
  public static final int src_atop = 2131231029;
  public static final int src_in = 2131231030;
  public static final int src_over = 2131231031;
  public static final int start = 2131231033;
  public static final int submenuarrow = 2131231037;
  public static final int submit_area = 2131231038;
  public static final int tabMode = 2131231040;
  public static final int tag_transition_group = 2131231047;
  public static final int tag_unhandled_key_event_manager = 2131231048;
  public static final int tag_unhandled_key_listeners = 2131231049;
  public static final int text = 2131231052;
  /**
   * text2 sorts between text and textSpacerNoButtons because the digit 2 precedes capital letters
   * in ASCII.
   */
  public static final int text2 = 2131231053;
  public static final int textSpacerNoButtons = 2131231055;
  public static final int textSpacerNoTitle = 2131231056;
  public static final int time = 2131231064;
  public static final int title = 2131231065;
  public static final int titleDividerNoCustom = 2131231066;
  public static final int title_template = 2131231067;
  public static final int top = 2131231068;
  public static final int topPanel = 2131231069;
  public static final int tvRichpushTitle = 2131231077;
  public static final int uniform = 2131231079;
  public static final int up = 2131231081;
  public static final int view_tag_instance_handle = 2131231086;
  public static final int view_tag_native_id = 2131231087;
  public static final int wrap_content = 2131231092;
  /**
   * The last entry holds the largest value, so together with the first entry it bounds every value
   * in the table.
   */
  public static final int wvPopwin = 2131231093;
}
