/*
 * Supplies a fixed table of int identifiers for the com.dormevan.ui package; apart from a private
 * constructor it has no methods, no mutable state and no call order. The fields fall into two
 * runs, and each run rises in value from top to bottom. The first runs from AFRIKAANS at
 * 0x7f090000 to zoom at 0x7f090422. The second restarts at avatar_view, 0x7f0900a3, climbs to
 * web_view at 0x7f090418, and lands in holes left by the first, as avatar_view does between
 * autoCompleteToStart (0x7f0900a1) and back (0x7f0900aa). Finding the name for a logged number
 * therefore means searching both runs, not bisecting the file.
 */
package com.dormevan.ui;

/**
 * Holds the view ID constants for the com.dormevan.ui package. Each value follows the Android
 * resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x09 for every ID here, and a 16-bit
 * entry index. All values in this class share the 0x7f09 prefix, so only the low 16 bits tell two
 * IDs apart. The entry indexes are not contiguous, so no code should compute an ID by adding an
 * offset to another one. Every field is static final with a constant initializer, so Java inlines
 * the values into any class compiled against them. If a value changes, those callers keep the old
 * number until they are recompiled.
 */
public final class R$id {
  /**
   * Entry index zero: 0x7f090000 & 0xFFFF is 0, yet the whole int is 2131296256 (0x7f000000 is
   * 2130706432, plus 0x00090000, which is 589824), so it is far from zero. The top byte 0x7f is
   * below 0x80, so bit 31 is clear in this and every other value here. All of them are therefore
   * positive, and signed comparison orders them exactly as their hex spelling does.
   */
  public static final int AFRIKAANS = 0x7f090000;

  public static final int ALT = 0x7f090001;

  public static final int ARABIC = 0x7f090002;

  public static final int BENGALI = 0x7f090003;

  /**
   * Index 4 puts this mixed-case name between BENGALI at 3 and CENTER at 8, in line with comparing
   * names character by character on their codes. After the shared 'B', lowercase 'a' (0x61) sorts
   * after uppercase 'E' (0x45), and 'B' sorts before 'C'. The same comparison puts FixedBehind
   * (0x15) after FUNCTION (0x14) and MatchLayout (0x2a) after MOBILE (0x29).
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f090004;

  public static final int BaseQuickAdapter_dragging_support = 0x7f090005;

  public static final int BaseQuickAdapter_swiping_support = 0x7f090006;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f090007;

  /**
   * CENTER (index 8) and center (0x7f0900df, index 223) are two different fields with two
   * different values, since Java names are case-sensitive. LEFT at 0x21 against left at 0x22e, and
   * RIGHT at 0x37 against right at 0x2b1, pair up the same way. Using the wrong case still
   * compiles, so the slip shows only at run time as a different number.
   */
  public static final int CENTER = 0x7f090008;

  public static final int CHINESE_SIMPLIFIED = 0x7f090009;

  public static final int CHINESE_TRADITIONAL = 0x7f09000a;

  public static final int CTRL = 0x7f09000b;

  public static final int CZECH = 0x7f09000c;

  public static final int DANISH = 0x7f09000d;

  public static final int DUTCH = 0x7f09000e;

  /**
   * A worked split of this value: 0x7f09000f >>> 24 gives 0x7f (127), (0x7f09000f >>> 16) & 0xFF
   * gives 0x09, and 0x7f09000f & 0xFFFF gives 15. Use the unsigned shift or a mask when splitting.
   * For these values the signed >> gives the same answer only because bit 31 is clear.
   */
  public static final int ENGLISH = 0x7f09000f;

  /**
   * As a compile-time constant, this field, like every other here, can serve as a case label in a
   * switch on an int. Labels in one switch must differ, which holds for distinct entries such as
   * FARSI at 0x10 and FIXED_LINE at 0x11. Making a field non-final, or giving it a computed
   * non-constant initializer, would stop it from compiling as a label.
   */
  public static final int FARSI = 0x7f090010;

  public static final int FIXED_LINE = 0x7f090011;

  public static final int FIXED_LINE_OR_MOBILE = 0x7f090012;

  public static final int FRENCH = 0x7f090013;

  public static final int FUNCTION = 0x7f090014;

  public static final int FixedBehind = 0x7f090015;

  public static final int FixedFront = 0x7f090016;

  public static final int GERMAN = 0x7f090017;

  public static final int GREEK = 0x7f090018;

  public static final int GUJARATI = 0x7f090019;

  public static final int HEBREW = 0x7f09001a;

  public static final int HINDI = 0x7f09001b;

  public static final int INDONESIA = 0x7f09001c;

  public static final int ITALIAN = 0x7f09001d;

  public static final int JAPANESE = 0x7f09001e;

  public static final int KAZAKH = 0x7f09001f;

  public static final int KOREAN = 0x7f090020;

  public static final int LEFT = 0x7f090021;

  public static final int LOCALE_NETWORK = 0x7f090022;

  public static final int LOCALE_NETWORK_SIM = 0x7f090023;

  public static final int LOCALE_ONLY = 0x7f090024;

  public static final int LOCALE_SIM = 0x7f090025;

  public static final int LOCALE_SIM_NETWORK = 0x7f090026;

  public static final int MARATHI = 0x7f090027;

  public static final int META = 0x7f090028;

  public static final int MOBILE = 0x7f090029;

  public static final int MatchLayout = 0x7f09002a;

  public static final int NETWORK_LOCALE = 0x7f09002b;

  public static final int NETWORK_LOCALE_SIM = 0x7f09002c;

  public static final int NETWORK_ONLY = 0x7f09002d;

  public static final int NETWORK_SIM = 0x7f09002e;

  public static final int NETWORK_SIM_LOCALE = 0x7f09002f;

  public static final int NO_DEBUG = 0x7f090030;

  public static final int PAGER = 0x7f090031;

  public static final int PERSONAL_NUMBER = 0x7f090032;

  public static final int POLISH = 0x7f090033;

  public static final int PORTUGUESE = 0x7f090034;

  public static final int PREMIUM_RATE = 0x7f090035;

  public static final int PUNJABI = 0x7f090036;

  public static final int RIGHT = 0x7f090037;

  public static final int RUSSIAN = 0x7f090038;

  public static final int SHARED_COST = 0x7f090039;

  public static final int SHIFT = 0x7f09003a;

  public static final int SHOW_ALL = 0x7f09003b;

  public static final int SHOW_PATH = 0x7f09003c;

  public static final int SHOW_PROGRESS = 0x7f09003d;

  public static final int SIM_LOCALE = 0x7f09003e;

  public static final int SIM_LOCALE_NETWORK = 0x7f09003f;

  public static final int SIM_NETWORK = 0x7f090040;

  public static final int SIM_NETWORK_LOCALE = 0x7f090041;

  public static final int SIM_ONLY = 0x7f090042;

  public static final int SLOVAK = 0x7f090043;

  public static final int SLOVENIAN = 0x7f090044;

  public static final int SPANISH = 0x7f090045;

  public static final int SWEDISH = 0x7f090046;

  public static final int SYM = 0x7f090047;

  public static final int Scale = 0x7f090048;

  public static final int TOLL_FREE = 0x7f090049;

  public static final int TURKISH = 0x7f09004a;

  public static final int Translate = 0x7f09004b;

  public static final int UAN = 0x7f09004c;

  public static final int UKRAINIAN = 0x7f09004d;

  public static final int UNKNOWN = 0x7f09004e;

  public static final int URDU = 0x7f09004f;

  public static final int UZBEK = 0x7f090050;

  public static final int VIETNAMESE = 0x7f090051;

  public static final int VOICEMAIL = 0x7f090052;

  public static final int VOIP = 0x7f090053;

  /**
   * This is the first lowercase-led name of the first run, at index 0x54 (84). The 84 capital-led
   * fields above it fill indexes 0 through 0x53, matching the fact that every capital letter has a
   * lower character code than every lowercase one.
   */
  public static final int accelerate = 0x7f090054;

  public static final int accessibility_action_clickable_span = 0x7f090055;

  /**
   * The numbered accessibility_custom_action fields sort as text, so their indexes do not track
   * the suffix. Adding n to 0x7f090056 gives the right field only for n of 0 and 1. For n = 2 it
   * yields 0x7f090058, which is _10, and for n = 31 it yields 0x7f090075, which is _9. Look each
   * one up by name.
   */
  public static final int accessibility_custom_action_0 = 0x7f090056;

  public static final int accessibility_custom_action_1 = 0x7f090057;

  public static final int accessibility_custom_action_10 = 0x7f090058;

  public static final int accessibility_custom_action_11 = 0x7f090059;

  public static final int accessibility_custom_action_12 = 0x7f09005a;

  public static final int accessibility_custom_action_13 = 0x7f09005b;

  public static final int accessibility_custom_action_14 = 0x7f09005c;

  public static final int accessibility_custom_action_15 = 0x7f09005d;

  public static final int accessibility_custom_action_16 = 0x7f09005e;

  public static final int accessibility_custom_action_17 = 0x7f09005f;

  public static final int accessibility_custom_action_18 = 0x7f090060;

  public static final int accessibility_custom_action_19 = 0x7f090061;

  /**
   * This field sits twelve slots past _0 (0x62 - 0x56), because _10 through _19 sort ahead of _2
   * and take 0x58 through 0x61.
   */
  public static final int accessibility_custom_action_2 = 0x7f090062;

  public static final int accessibility_custom_action_20 = 0x7f090063;

  public static final int accessibility_custom_action_21 = 0x7f090064;

  public static final int accessibility_custom_action_22 = 0x7f090065;

  public static final int accessibility_custom_action_23 = 0x7f090066;

  public static final int accessibility_custom_action_24 = 0x7f090067;

  public static final int accessibility_custom_action_25 = 0x7f090068;

  public static final int accessibility_custom_action_26 = 0x7f090069;

  public static final int accessibility_custom_action_27 = 0x7f09006a;

  public static final int accessibility_custom_action_28 = 0x7f09006b;

  public static final int accessibility_custom_action_29 = 0x7f09006c;

  public static final int accessibility_custom_action_3 = 0x7f09006d;

  public static final int accessibility_custom_action_30 = 0x7f09006e;

  public static final int accessibility_custom_action_31 = 0x7f09006f;

  public static final int accessibility_custom_action_4 = 0x7f090070;

  public static final int accessibility_custom_action_5 = 0x7f090071;

  public static final int accessibility_custom_action_6 = 0x7f090072;

  public static final int accessibility_custom_action_7 = 0x7f090073;

  public static final int accessibility_custom_action_8 = 0x7f090074;

  public static final int accessibility_custom_action_9 = 0x7f090075;

  /**
   * action0 at 0x76 precedes action_bar at 0x77 because '0' (0x30) has a lower code than '_'
   * (0x5F). The same comparison puts action_text (0x87) before actions (0x88), since '_' is below
   * 's' (0x73).
   */
  public static final int action0 = 0x7f090076;

  public static final int action_bar = 0x7f090077;

  public static final int action_bar_activity_content = 0x7f090078;

  public static final int action_bar_container = 0x7f090079;

  public static final int action_bar_root = 0x7f09007a;

  public static final int action_bar_spinner = 0x7f09007b;

  public static final int action_bar_subtitle = 0x7f09007c;

  public static final int action_bar_title = 0x7f09007d;

  public static final int action_container = 0x7f09007e;

  public static final int action_context_bar = 0x7f09007f;

  public static final int action_divider = 0x7f090080;

  public static final int action_image = 0x7f090081;

  public static final int action_menu_divider = 0x7f090082;

  public static final int action_menu_presenter = 0x7f090083;

  public static final int action_mode_bar = 0x7f090084;

  public static final int action_mode_bar_stub = 0x7f090085;

  public static final int action_mode_close_button = 0x7f090086;

  public static final int action_text = 0x7f090087;

  public static final int actions = 0x7f090088;

  public static final int activity_chooser_view_content = 0x7f090089;

  public static final int ad_full_id = 0x7f09008a;

  public static final int ad_small_id = 0x7f09008b;

  public static final int ad_time = 0x7f09008c;

  /**
   * Slots 0x7f090000 through this value are all filled in file order: 142 fields from AFRIKAANS
   * down to here, with no hole. 0x7f09008e, just after it, belongs to no field in this class, so
   * after, at 0x8f, is where the first gap shows.
   */
  public static final int add = 0x7f09008d;

  public static final int after = 0x7f09008f;

  public static final int agentweb_webview_id = 0x7f090090;

  public static final int alertTitle = 0x7f090091;

  public static final int aligned = 0x7f090092;

  public static final int all = 0x7f090093;

  public static final int always = 0x7f090094;

  public static final int animateToEnd = 0x7f090095;

  public static final int animateToStart = 0x7f090096;

  public static final int app_video_brightness = 0x7f090098;

  public static final int app_video_brightness_box = 0x7f090099;

  public static final int app_video_brightness_icon = 0x7f09009a;

  /**
   * Two single gaps sit close together here. 0x7f090097, between animateToStart and
   * app_video_brightness, and 0x7f09009b, between app_video_brightness_icon and this field, are
   * held by no field in either run.
   */
  public static final int asConfigured = 0x7f09009c;

  public static final int async = 0x7f09009d;

  public static final int auto = 0x7f09009e;

  public static final int autoComplete = 0x7f09009f;

  public static final int autoCompleteToEnd = 0x7f0900a0;

  public static final int autoCompleteToStart = 0x7f0900a1;

  /**
   * Eight slots, 0xa2 to 0xa9, lie between autoCompleteToStart and this field in the first run.
   * The second run puts avatar_view at 0xa3, avi at 0xa4, avi_loading at 0xa7 and
   * avi_loading_coupon at 0xa8 there, which leaves 0xa2, 0xa5, 0xa6 and 0xa9 unassigned.
   */
  public static final int back = 0x7f0900aa;

  public static final int back_tiny = 0x7f0900ab;

  public static final int bannerContainer = 0x7f0900ad;

  public static final int bannerDefaultImage = 0x7f0900ae;

  public static final int bannerTitle = 0x7f0900af;

  public static final int bannerViewPager = 0x7f0900b0;

  public static final int baseline = 0x7f0900b2;

  public static final int before = 0x7f0900b3;

  public static final int beginning = 0x7f0900b5;

  public static final int blocking = 0x7f0900b6;

  public static final int bottom = 0x7f0900b7;

  public static final int bounce = 0x7f0900ba;

  public static final int btn_commit = 0x7f0900be;

  /**
   * After btn_commit at 0xbe, the first run jumps to 0xd3 here, skipping 20 slots (0xbf to 0xd2).
   * Twelve of them go to the second run's btn_ fields, from btn_left at 0xc1 to btn_use_coupon at
   * 0xd2. Eight stay empty: 0xbf, 0xc0, 0xc2, 0xc3, 0xc5, 0xc9, 0xd0 and 0xd1.
   */
  public static final int butt = 0x7f0900d3;

  public static final int buttonPanel = 0x7f0900d4;

  public static final int camera = 0x7f0900d6;

  public static final int cancel_action = 0x7f0900d7;

  public static final int center = 0x7f0900df;

  public static final int center_crop = 0x7f0900e0;

  public static final int center_horizontal = 0x7f0900e1;

  public static final int center_inside = 0x7f0900e2;

  public static final int center_vertical = 0x7f0900e3;

  public static final int chain = 0x7f0900e4;

  public static final int check = 0x7f0900e6;

  public static final int checkbox = 0x7f0900e7;

  public static final int checked = 0x7f0900e8;

  public static final int chronometer = 0x7f0900ea;

  public static final int circleIndicator = 0x7f0900eb;

  /**
   * This field sits between circleIndicator at 0xeb and clip_horizontal at 0x10c. Meanwhile the
   * second run's cl, cl_2, cl_item and cl_photo fields occupy 0xed to 0x10a on both sides of it,
   * so a number in this range can belong to either run. For example, 0xfc is cl_pay in the second
   * run and 0xfd is cl_photo_2.
   */
  public static final int cl_media_preview_play_view_vertical = 0x7f0900fb;

  public static final int clip_horizontal = 0x7f09010c;

  public static final int clip_vertical = 0x7f09010d;

  public static final int collapseActionView = 0x7f09010e;

  public static final int collection = 0x7f09010f;

  /**
   * The first run skips 0x110 to 0x114 between collection and this field. The second run fills
   * only the ends, with collection_view at 0x110 and constraint_layout at 0x114, so 0x111 through
   * 0x113 are held by no field.
   */
  public static final int container = 0x7f090115;

  public static final int content = 0x7f090116;

  public static final int contentPanel = 0x7f090117;

  public static final int coordinator = 0x7f090118;

  public static final int cos = 0x7f090119;

  public static final int countryCodeHolder = 0x7f09011b;

  public static final int current = 0x7f09011d;

  public static final int custom = 0x7f090120;

  public static final int customPanel = 0x7f090121;

  public static final int decelerate = 0x7f090124;

  public static final int decelerateAndComplete = 0x7f090125;

  public static final int decor_content_parent = 0x7f090126;

  public static final int default_activity_button = 0x7f090127;

  public static final int deltaRelative = 0x7f090128;

  public static final int design_bottom_sheet = 0x7f09012a;

  public static final int design_menu_item_action_area = 0x7f09012b;

  public static final int design_menu_item_action_area_stub = 0x7f09012c;

  public static final int design_menu_item_text = 0x7f09012d;

  public static final int design_navigation_view = 0x7f09012e;

  public static final int dialog_button = 0x7f09012f;

  public static final int disableHome = 0x7f090132;

  public static final int discover_item_view2 = 0x7f090138;

  public static final int dragDown = 0x7f09013b;

  public static final int dragEnd = 0x7f09013c;

  public static final int dragLeft = 0x7f09013d;

  public static final int dragRight = 0x7f09013e;

  public static final int dragStart = 0x7f09013f;

  public static final int dragUp = 0x7f090140;

  public static final int duration_image_tip = 0x7f090142;

  public static final int duration_progressbar = 0x7f090143;

  public static final int easeIn = 0x7f090144;

  public static final int easeInOut = 0x7f090145;

  public static final int easeOut = 0x7f090146;

  public static final int editText_search = 0x7f090148;

  public static final int edit_query = 0x7f090149;

  public static final int end = 0x7f09014b;

  public static final int end_padder = 0x7f09014c;

  public static final int enterAlways = 0x7f09014d;

  public static final int enterAlwaysCollapsed = 0x7f09014e;

  /**
   * The first run skips the 15 slots 0x14f to 0x15d before this field. The second run's
   * et_comment, et_count, et_custom_label, et_price and et_search take 0x151, 0x152, 0x153, 0x155
   * and 0x156, so ten stay free.
   */
  public static final int exitUntilCollapsed = 0x7f09015e;

  /**
   * This field starts 24 exo_ fields, exo_ad_overlay through exo_vr, that fill 0x15f to 0x176 with
   * no gap (0x176 - 0x15f + 1 = 24). Nothing in this class enforces that run, so code should not
   * index into it by offset from this field.
   */
  public static final int exo_ad_overlay = 0x7f09015f;

  public static final int exo_artwork = 0x7f090160;

  public static final int exo_buffering = 0x7f090161;

  public static final int exo_content_frame = 0x7f090162;

  public static final int exo_controller = 0x7f090163;

  public static final int exo_controller_placeholder = 0x7f090164;

  public static final int exo_duration = 0x7f090165;

  public static final int exo_error_message = 0x7f090166;

  public static final int exo_ffwd = 0x7f090167;

  public static final int exo_next = 0x7f090168;

  public static final int exo_overlay = 0x7f090169;

  public static final int exo_pause = 0x7f09016a;

  public static final int exo_play = 0x7f09016b;

  public static final int exo_position = 0x7f09016c;

  public static final int exo_prev = 0x7f09016d;

  public static final int exo_progress = 0x7f09016e;

  public static final int exo_progress_placeholder = 0x7f09016f;

  public static final int exo_repeat_toggle = 0x7f090170;

  public static final int exo_rew = 0x7f090171;

  public static final int exo_shuffle = 0x7f090172;

  public static final int exo_shutter = 0x7f090173;

  public static final int exo_subtitles = 0x7f090174;

  public static final int exo_track_selection_view = 0x7f090175;

  public static final int exo_vr = 0x7f090176;

  public static final int expand_activities_button = 0x7f090177;

  public static final int expanded_menu = 0x7f090178;

  public static final int fastscroll = 0x7f090179;

  public static final int fill = 0x7f09017a;

  public static final int fill_horizontal = 0x7f09017b;

  public static final int fill_vertical = 0x7f09017c;

  public static final int filled = 0x7f09017d;

  public static final int first_image = 0x7f09017e;

  public static final int fit = 0x7f09017f;

  public static final int fit_center = 0x7f090180;

  public static final int fit_end = 0x7f090181;

  public static final int fit_start = 0x7f090182;

  public static final int fit_xy = 0x7f090183;

  public static final int fixed = 0x7f090184;

  public static final int fixed_height = 0x7f090185;

  public static final int fixed_width = 0x7f090186;

  public static final int fl_content = 0x7f090187;

  public static final int fl_more = 0x7f090189;

  public static final int fl_nickname = 0x7f09018a;

  public static final int flip = 0x7f09018c;

  public static final int folder_list = 0x7f09018d;

  public static final int forever = 0x7f09018e;

  public static final int fragment_container_view_tag = 0x7f09018f;

  public static final int frame_layout = 0x7f090190;

  /**
   * The first run skips 0x191 to 0x193 between frame_layout and this field. Only 0x192 is used, by
   * frame_layout_new in the second run, so frame_layout_new sits two above frame_layout rather
   * than right next to it.
   */
  public static final int full_id = 0x7f090194;

  public static final int fullscreen = 0x7f090195;

  public static final int ghost_view = 0x7f090196;

  public static final int ghost_view_holder = 0x7f090197;

  /**
   * If any value here is handed to View.setTag(int, Object) as a key, it passes that method's
   * check that the top byte (key >>> 24) is at least 2, since that byte is 0x7f (127). A small
   * plain int such as 1 would instead make setTag throw IllegalArgumentException.
   */
  public static final int glide_custom_view_target_tag = 0x7f090198;

  public static final int gone = 0x7f09019a;

  public static final int group_divider = 0x7f0901a1;

  /**
   * guide_line through guide_line_3 fill 0x1ac to 0x1af. In the gap before them, after
   * group_divider at 0x1a1, the second run's group_ fields take 0x1a2 to 0x1a5 and 0x1a7 to 0x1a9.
   * That leaves 0x1a6, 0x1aa and 0x1ab empty.
   */
  public static final int guide_line = 0x7f0901ac;

  public static final int guide_line_1 = 0x7f0901ad;

  public static final int guide_line_2 = 0x7f0901ae;

  public static final int guide_line_3 = 0x7f0901af;

  public static final int home = 0x7f0901b0;

  public static final int homeAsUp = 0x7f0901b1;

  public static final int honorRequest = 0x7f0901b2;

  public static final int icon = 0x7f0901c3;

  public static final int icon_group = 0x7f0901c4;

  public static final int id_ll_ok = 0x7f0901c5;

  public static final int id_ll_root = 0x7f0901c6;

  public static final int id_titleBar = 0x7f0901c7;

  public static final int ifRoom = 0x7f0901c8;

  public static final int ignore = 0x7f0901c9;

  public static final int ignoreRequest = 0x7f0901ca;

  public static final int image = 0x7f0901cb;

  public static final int imageView_arrow = 0x7f0901cc;

  public static final int image_flag = 0x7f0901cd;

  public static final int image_num = 0x7f0901ce;

  public static final int image_view_crop = 0x7f0901cf;

  public static final int image_view_state_aspect_ratio = 0x7f0901d0;

  public static final int image_view_state_rotate = 0x7f0901d1;

  public static final int image_view_state_scale = 0x7f0901d2;

  public static final int img_clear_query = 0x7f0901d3;

  public static final int img_dismiss = 0x7f0901d4;

  public static final int indicatorInside = 0x7f0901d5;

  public static final int info = 0x7f0901d6;

  public static final int inner = 0x7f0901d7;

  public static final int invisible = 0x7f0901d8;

  public static final int italic = 0x7f0901d9;

  public static final int item_touch_helper_previous_elevation = 0x7f0901da;

  /**
   * The first run leaps from item_touch_helper_previous_elevation at 0x1da to 0x1f0 here. In the
   * 21 slots between, the second run places iv_1 through iv_8 at 0x1dd to 0x1e4, then iv_ad_cover
   * through iv_diamonds between 0x1e5 and 0x1ef. 0x1db, 0x1dc, 0x1e8 and 0x1ec are held by no
   * field.
   */
  public static final int iv_dot = 0x7f0901f0;

  public static final int iv_kiss = 0x7f0901f5;

  public static final int iv_light = 0x7f0901f8;

  public static final int iv_line_1 = 0x7f0901fb;

  public static final int iv_line_2 = 0x7f0901fc;

  public static final int iv_line_3 = 0x7f0901fd;

  public static final int iv_photo = 0x7f090201;

  public static final int iv_picture = 0x7f09020b;

  public static final int iv_publish_video_play = 0x7f09020d;

  public static final int iv_vip = 0x7f090220;

  public static final int jumpToEnd = 0x7f090223;

  public static final int jumpToStart = 0x7f090224;

  public static final int jump_ad = 0x7f090225;

  public static final int labeled = 0x7f090226;

  public static final int largeLabel = 0x7f090227;

  public static final int layout = 0x7f090228;

  public static final int layout_aspect_ratio = 0x7f090229;

  public static final int layout_bottom = 0x7f09022a;

  public static final int layout_rotate_wheel = 0x7f09022b;

  public static final int layout_scale_wheel = 0x7f09022c;

  public static final int layout_top = 0x7f09022d;

  public static final int left = 0x7f09022e;

  public static final int left_back = 0x7f09022f;

  public static final int line = 0x7f090230;

  public static final int line1 = 0x7f090231;

  /**
   * line1 (0x231) and line3 (0x232) are adjacent values despite the suffixes 1 and 3. No field
   * named line2 exists here, so the index says nothing about the number in the name.
   */
  public static final int line3 = 0x7f090232;

  public static final int linear = 0x7f090233;

  public static final int linear_flag_border = 0x7f090234;

  public static final int linear_flag_holder = 0x7f090235;

  public static final int listMode = 0x7f090236;

  public static final int list_item = 0x7f090237;

  public static final int live = 0x7f090238;

  public static final int ll = 0x7f090239;

  public static final int ll_bottom = 0x7f09023a;

  public static final int ll_check = 0x7f09023b;

  public static final int ll_root = 0x7f09023e;

  public static final int load_more_load_end_view = 0x7f09023f;

  public static final int load_more_load_fail_view = 0x7f090240;

  public static final int load_more_loading_view = 0x7f090241;

  public static final int loading_progress = 0x7f090243;

  public static final int loading_text = 0x7f090244;

  public static final int lock_screen = 0x7f090246;

  public static final int longImg = 0x7f090247;

  public static final int mainframe_error_container_id = 0x7f090248;

  public static final int mainframe_error_viewsub_id = 0x7f090249;

  public static final int masked = 0x7f09024a;

  public static final int matrix = 0x7f09024b;

  public static final int media_actions = 0x7f09024c;

  public static final int menu_crop = 0x7f09024d;

  public static final int menu_loader = 0x7f09024e;

  public static final int message = 0x7f09024f;

  public static final int middle = 0x7f090250;

  public static final int mini = 0x7f090253;

  public static final int motion_base = 0x7f090254;

  public static final int mtrl_child_content_container = 0x7f090255;

  public static final int mtrl_internal_children_alpha_tag = 0x7f090256;

  public static final int multiply = 0x7f090257;

  public static final int musicSeekBar = 0x7f090258;

  public static final int navigation_header_container = 0x7f090259;

  public static final int never = 0x7f09025a;

  public static final int none = 0x7f09025b;

  public static final int normal = 0x7f09025c;

  public static final int notification_background = 0x7f09025d;

  public static final int notification_main_column = 0x7f09025e;

  public static final int notification_main_column_container = 0x7f09025f;

  public static final int numIndicator = 0x7f090260;

  public static final int numIndicatorInside = 0x7f090261;

  public static final int off = 0x7f090262;

  public static final int on = 0x7f090263;

  public static final int outer = 0x7f090265;

  public static final int outline = 0x7f090266;

  public static final int packed = 0x7f090267;

  public static final int parallax = 0x7f090268;

  public static final int parent = 0x7f090269;

  public static final int parentPanel = 0x7f09026a;

  public static final int parentRelative = 0x7f09026b;

  public static final int parent_matrix = 0x7f09026c;

  public static final int path = 0x7f09026d;

  public static final int pathRelative = 0x7f09026e;

  public static final int percent = 0x7f09026f;

  public static final int photo = 0x7f090270;

  /**
   * From photo_2 to photo_9, the values as they stand equal 0x7f090271 plus the suffix; for
   * example, photo_5 is 0x271 + 5 = 0x276. This works only because photo_1_horizontal and
   * photo_1_vertical take the first two slots, and photo_more follows at 0x27b. The class does not
   * keep this pattern, so refer to each field by name.
   */
  public static final int photo_1_horizontal = 0x7f090271;

  public static final int photo_1_vertical = 0x7f090272;

  public static final int photo_2 = 0x7f090273;

  public static final int photo_3 = 0x7f090274;

  public static final int photo_4 = 0x7f090275;

  public static final int photo_5 = 0x7f090276;

  public static final int photo_6 = 0x7f090277;

  public static final int photo_7 = 0x7f090278;

  public static final int photo_8 = 0x7f090279;

  public static final int photo_9 = 0x7f09027a;

  /**
   * Each photo_ field of the first run, from photo_1_horizontal through this one, sits exactly
   * 0x188 (392) below the view_stub_photo_ field with the same suffix in the second run. For
   * example, 0x27b + 0x188 = 0x403, which is view_stub_photo_more. That offset describes the
   * current values only and is no rule of the class.
   */
  public static final int photo_more = 0x7f09027b;

  public static final int picture_id_preview = 0x7f09027e;

  public static final int picture_left_back = 0x7f09027f;

  public static final int picture_recycler = 0x7f090280;

  public static final int picture_right = 0x7f090281;

  public static final int picture_title = 0x7f090282;

  public static final int picture_tv_cancel = 0x7f090283;

  public static final int picture_tv_img_num = 0x7f090284;

  public static final int picture_tv_ok = 0x7f090285;

  public static final int picture_tv_photo = 0x7f090286;

  public static final int picture_tv_video = 0x7f090287;

  public static final int pin = 0x7f090288;

  public static final int position = 0x7f090289;

  public static final int postLayout = 0x7f09028a;

  public static final int preferenceDivider = 0x7f09028b;

  public static final int preview_image = 0x7f09028c;

  public static final int preview_layout = 0x7f09028d;

  public static final int preview_pager = 0x7f09028e;

  public static final int progress_circular = 0x7f090294;

  public static final int progress_horizontal = 0x7f090295;

  public static final int radial = 0x7f090297;

  public static final int radio = 0x7f090298;

  public static final int rb_sort_by_collect = 0x7f0902a5;

  public static final int rb_sort_by_time = 0x7f0902a6;

  public static final int rb_sort_by_view_count = 0x7f0902a7;

  public static final int rectangles = 0x7f0902a8;

  public static final int recyclerView = 0x7f0902a9;

  public static final int recycler_countryDialog = 0x7f0902aa;

  public static final int reverseSawtooth = 0x7f0902b0;

  public static final int right = 0x7f0902b1;

  public static final int right_icon = 0x7f0902b2;

  public static final int right_side = 0x7f0902b3;

  public static final int rlClickConsumer = 0x7f0902b4;

  public static final int rl_bg = 0x7f0902b5;

  public static final int rl_bottom = 0x7f0902b6;

  public static final int rl_first_image = 0x7f0902b7;

  public static final int rl_holder = 0x7f0902b8;

  public static final int rl_picture_title = 0x7f0902b9;

  public static final int rl_query_holder = 0x7f0902ba;

  public static final int rl_title = 0x7f0902bb;

  public static final int rotate_scroll_wheel = 0x7f0902bc;

  public static final int round = 0x7f0902bd;

  public static final int save_non_transition_alpha = 0x7f0902be;

  public static final int save_overlay_view = 0x7f0902bf;

  public static final int sawtooth = 0x7f0902c0;

  public static final int scale_scroll_wheel = 0x7f0902c1;

  public static final int screen = 0x7f0902c2;

  public static final int scroll = 0x7f0902c3;

  public static final int scrollIndicatorDown = 0x7f0902c4;

  public static final int scrollIndicatorUp = 0x7f0902c5;

  public static final int scrollView = 0x7f0902c6;

  public static final int scrollable = 0x7f0902c8;

  public static final int search_badge = 0x7f0902c9;

  public static final int search_bar = 0x7f0902ca;

  public static final int search_button = 0x7f0902cb;

  public static final int search_close_btn = 0x7f0902cc;

  public static final int search_edit_frame = 0x7f0902cd;

  public static final int search_go_btn = 0x7f0902ce;

  public static final int search_mag_icon = 0x7f0902cf;

  public static final int search_plate = 0x7f0902d0;

  public static final int search_src_text = 0x7f0902d1;

  public static final int search_voice_btn = 0x7f0902d3;

  public static final int select_bar_layout = 0x7f0902d4;

  public static final int select_dialog_listview = 0x7f0902d5;

  public static final int selected = 0x7f0902d6;

  public static final int shortcut = 0x7f0902db;

  public static final int showCustom = 0x7f0902dc;

  public static final int showHome = 0x7f0902dd;

  public static final int showTitle = 0x7f0902de;

  public static final int sin = 0x7f0902e0;

  public static final int smallLabel = 0x7f0902ea;

  public static final int small_close = 0x7f0902eb;

  public static final int small_id = 0x7f0902ec;

  public static final int snackbar_action = 0x7f0902ed;

  public static final int snackbar_text = 0x7f0902ee;

  public static final int snap = 0x7f0902ef;

  public static final int solid = 0x7f0902f1;

  public static final int solid_line = 0x7f0902f2;

  public static final int space = 0x7f0902f3;

  public static final int space_1 = 0x7f0902f4;

  public static final int space_2 = 0x7f0902f5;

  public static final int space_3 = 0x7f0902f6;

  public static final int space_4 = 0x7f0902f7;

  public static final int space_index_3 = 0x7f0902f9;

  public static final int space_light = 0x7f0902fa;

  public static final int spacer = 0x7f0902fc;

  public static final int special_effects_controller_view_tag = 0x7f0902fe;

  public static final int spherical_gl_surface_view = 0x7f0902ff;

  public static final int spline = 0x7f090303;

  public static final int split_action_bar = 0x7f090304;

  public static final int spread = 0x7f090305;

  public static final int spread_inside = 0x7f090306;

  public static final int square = 0x7f090307;

  public static final int src_atop = 0x7f090308;

  public static final int src_in = 0x7f090309;

  public static final int src_over = 0x7f09030a;

  public static final int standard = 0x7f09030b;

  public static final int startHorizontal = 0x7f09030d;

  public static final int startVertical = 0x7f09030e;

  public static final int state_aspect_ratio = 0x7f09030f;

  public static final int state_rotate = 0x7f090310;

  public static final int state_scale = 0x7f090311;

  public static final int staticLayout = 0x7f090312;

  public static final int staticPostLayout = 0x7f090313;

  public static final int status_bar_latest_event_content = 0x7f090314;

  public static final int statusbarutil_fake_status_bar_view = 0x7f090315;

  public static final int statusbarutil_translucent_view = 0x7f090316;

  public static final int stop = 0x7f090317;

  public static final int stretch = 0x7f090318;

  public static final int submenuarrow = 0x7f090319;

  public static final int submit_area = 0x7f09031a;

  public static final int surface_container = 0x7f09031c;

  public static final int surface_view = 0x7f09031d;

  public static final int sweep = 0x7f09031e;

  public static final int tabMode = 0x7f09031f;

  public static final int tag_accessibility_actions = 0x7f090322;

  public static final int tag_accessibility_clickable_spans = 0x7f090323;

  public static final int tag_accessibility_heading = 0x7f090324;

  public static final int tag_accessibility_pane_title = 0x7f090325;

  public static final int tag_on_apply_window_listener = 0x7f090326;

  public static final int tag_on_receive_content_listener = 0x7f090327;

  public static final int tag_on_receive_content_mime_types = 0x7f090328;

  public static final int tag_screen_reader_focusable = 0x7f090329;

  public static final int tag_state_description = 0x7f09032a;

  public static final int tag_transition_group = 0x7f09032b;

  public static final int tag_unhandled_key_event_manager = 0x7f09032c;

  public static final int tag_unhandled_key_listeners = 0x7f09032d;

  public static final int tag_window_insets_animation_callback = 0x7f09032e;

  public static final int text = 0x7f09032f;

  public static final int text2 = 0x7f090330;

  public static final int textSpacerNoButtons = 0x7f090331;

  public static final int textSpacerNoTitle = 0x7f090332;

  public static final int textView_code = 0x7f090334;

  public static final int textView_countryName = 0x7f090335;

  public static final int textView_noresult = 0x7f090336;

  public static final int textView_selectedCountry = 0x7f090337;

  public static final int textView_title = 0x7f090338;

  public static final int text_input_password_toggle = 0x7f090339;

  public static final int text_view_rotate = 0x7f09033a;

  public static final int text_view_scale = 0x7f09033b;

  public static final int textinput_counter = 0x7f09033d;

  public static final int textinput_error = 0x7f09033e;

  public static final int textinput_helper_text = 0x7f09033f;

  public static final int texture_view = 0x7f090340;

  public static final int thumb = 0x7f090341;

  public static final int time = 0x7f090342;

  public static final int titleDividerNoCustom = 0x7f090344;

  public static final int titleView = 0x7f090345;

  public static final int title_template = 0x7f090346;

  public static final int toolbar = 0x7f090349;

  public static final int toolbar_title = 0x7f09034b;

  public static final int top = 0x7f09034c;

  public static final int topPanel = 0x7f09034d;

  public static final int total = 0x7f09034e;

  public static final int touch_outside = 0x7f09034f;

  public static final int transition_current_scene = 0x7f090352;

  public static final int transition_layout_save = 0x7f090353;

  public static final int transition_position = 0x7f090354;

  public static final int transition_scene_layoutid_cache = 0x7f090355;

  public static final int transition_transform = 0x7f090356;

  public static final int triangle = 0x7f090357;

  /**
   * The capitalised names tv_PlayPause, tv_Quit and tv_Stop take 0x358 to 0x35a, ahead of
   * tv_amount at 0x35d. After the shared tv_, an uppercase letter's code is lower than any
   * lowercase letter's.
   */
  public static final int tv_PlayPause = 0x7f090358;

  public static final int tv_Quit = 0x7f090359;

  public static final int tv_Stop = 0x7f09035a;

  public static final int tv_amount = 0x7f09035d;

  public static final int tv_content = 0x7f090371;

  public static final int tv_current = 0x7f090376;

  public static final int tv_edit_cover = 0x7f09037e;

  public static final int tv_folder_name = 0x7f090383;

  public static final int tv_free_count = 0x7f090385;

  public static final int tv_img_num = 0x7f090386;

  public static final int tv_isGif = 0x7f090387;

  public static final int tv_long_chart = 0x7f09038e;

  public static final int tv_musicStatus = 0x7f090392;

  public static final int tv_musicTime = 0x7f090393;

  public static final int tv_musicTotal = 0x7f090394;

  public static final int tv_ok = 0x7f09039b;

  public static final int tv_prompt = 0x7f0903a2;

  public static final int tv_sign = 0x7f0903b0;

  public static final int tv_sign_in_success = 0x7f0903b1;

  public static final int tv_space = 0x7f0903b3;

  public static final int tv_space2 = 0x7f0903b4;

  public static final int tv_time = 0x7f0903be;

  public static final int tv_title_camera = 0x7f0903c8;

  public static final int ucrop = 0x7f0903da;

  public static final int ucrop_frame = 0x7f0903db;

  public static final int ucrop_mulit_photobox = 0x7f0903dc;

  public static final int ucrop_photobox = 0x7f0903dd;

  public static final int unchecked = 0x7f0903de;

  public static final int uniform = 0x7f0903df;

  public static final int unlabeled = 0x7f0903e0;

  public static final int up = 0x7f0903e1;

  public static final int useLogo = 0x7f0903e2;

  public static final int video = 0x7f0903e4;

  public static final int video_decoder_gl_surface_view = 0x7f0903e5;

  public static final int video_horizontal = 0x7f0903e6;

  public static final int video_vertical = 0x7f0903e7;

  public static final int video_view = 0x7f0903e8;

  public static final int view_line = 0x7f0903ed;

  public static final int view_line_1 = 0x7f0903ee;

  public static final int view_line_2 = 0x7f0903ef;

  public static final int view_more_guide_anchor_point = 0x7f0903f3;

  public static final int view_offset_helper = 0x7f0903f4;

  public static final int view_overlay = 0x7f0903f5;

  public static final int view_tree_lifecycle_owner = 0x7f09040a;

  public static final int view_tree_saved_state_registry_owner = 0x7f09040b;

  public static final int view_tree_view_model_store_owner = 0x7f09040c;

  public static final int vip = 0x7f090412;

  public static final int visible = 0x7f090414;

  public static final int visible_removing_fragment_view_tag = 0x7f090415;

  public static final int volume_progressbar = 0x7f090416;

  public static final int web_parent_layout_id = 0x7f090417;

  public static final int when_playing = 0x7f090419;

  public static final int widget_container = 0x7f09041a;

  public static final int withText = 0x7f09041b;

  public static final int wrap = 0x7f09041c;

  public static final int wrap_content = 0x7f09041d;

  public static final int wrapper_controls = 0x7f09041e;

  public static final int wrapper_reset_rotate = 0x7f09041f;

  public static final int wrapper_rotate_by_angle = 0x7f090420;

  public static final int wrapper_states = 0x7f090421;

  /**
   * 0x422 (1058) is the highest index in the class. In decimal the full value is 2131297314
   * (2131296256 + 1058), which is how Integer.toString prints it. Entry indexes from 0x423 to
   * 0xFFFF are not used by any field here.
   */
  public static final int zoom = 0x7f090422;

  /**
   * The second run opens here at index 0xa3, 163, far below zoom's 0x422 just above, so past this
   * line the position in the file no longer hints at the value. In decimal this field is
   * 2131296256 + 163 = 2131296419.
   */
  public static final int avatar_view = 0x7f0900a3;

  public static final int avi = 0x7f0900a4;

  public static final int avi_loading = 0x7f0900a7;

  public static final int avi_loading_coupon = 0x7f0900a8;

  /**
   * This field lands at 0xb9, in the two-slot hole between bottom (0xb7) and bounce (0xba). 0xb8
   * stays empty, so bottom and bottom_progressbar are two apart even though their names sort side
   * by side.
   */
  public static final int bottom_progressbar = 0x7f0900b9;

  public static final int btn_action = 0x7f0900bb;

  public static final int btn_cancel = 0x7f0900bc;

  public static final int btn_close = 0x7f0900bd;

  public static final int btn_left = 0x7f0900c1;

  public static final int btn_open_membership = 0x7f0900c4;

  public static final int btn_right = 0x7f0900c6;

  public static final int btn_save = 0x7f0900c7;

  public static final int btn_send = 0x7f0900c8;

  public static final int btn_share_1 = 0x7f0900ca;

  public static final int btn_share_2 = 0x7f0900cb;

  public static final int btn_share_3 = 0x7f0900cc;

  public static final int btn_share_4 = 0x7f0900cd;

  public static final int btn_sign_in = 0x7f0900ce;

  public static final int btn_single_buy = 0x7f0900cf;

  public static final int btn_use_coupon = 0x7f0900d2;

  public static final int cb_bg = 0x7f0900d9;

  public static final int cb_follow = 0x7f0900da;

  public static final int cb_kiss = 0x7f0900db;

  public static final int cb_kiss_count = 0x7f0900dc;

  public static final int cb_sort = 0x7f0900dd;

  public static final int choose_cover_view = 0x7f0900e9;

  public static final int circle_image_view = 0x7f0900ec;

  public static final int cl = 0x7f0900ed;

  public static final int cl_2 = 0x7f0900ee;

  public static final int cl_balance = 0x7f0900f0;

  public static final int cl_day = 0x7f0900f2;

  public static final int cl_item = 0x7f0900f3;

  public static final int cl_item_1 = 0x7f0900f4;

  public static final int cl_item_2 = 0x7f0900f5;

  public static final int cl_item_3 = 0x7f0900f6;

  public static final int cl_item_4 = 0x7f0900f7;

  public static final int cl_item_5 = 0x7f0900f8;

  public static final int cl_item_6 = 0x7f0900f9;

  public static final int cl_item_7 = 0x7f0900fa;

  public static final int cl_pay = 0x7f0900fc;

  /**
   * cl_photo_2 through cl_photo_9 fill 0xfd to 0x104, that is, 0x7f0900fb plus the suffix, with
   * cl_photo_more at 0x105. 0xfb itself is cl_media_preview_play_view_vertical from the first run,
   * so any such arithmetic would cross into the other run, and it holds only for the values as
   * they stand.
   */
  public static final int cl_photo_2 = 0x7f0900fd;

  public static final int cl_photo_3 = 0x7f0900fe;

  public static final int cl_photo_4 = 0x7f0900ff;

  public static final int cl_photo_5 = 0x7f090100;

  public static final int cl_photo_6 = 0x7f090101;

  public static final int cl_photo_7 = 0x7f090102;

  public static final int cl_photo_8 = 0x7f090103;

  public static final int cl_photo_9 = 0x7f090104;

  public static final int cl_photo_more = 0x7f090105;

  public static final int cl_time = 0x7f090107;

  public static final int cl_unread_tip_view = 0x7f09010a;

  public static final int click_view = 0x7f09010b;

  public static final int collection_view = 0x7f090110;

  public static final int constraint_layout = 0x7f090114;

  public static final int counter_view = 0x7f09011a;

  public static final int cover = 0x7f09011c;

  public static final int discover_item_media_play_view = 0x7f090135;

  public static final int discover_item_media_play_view_horizontal = 0x7f090136;

  public static final int discover_item_media_play_view_vertical = 0x7f090137;

  public static final int discover_media_player = 0x7f090139;

  public static final int drag_dismiss_layout = 0x7f090141;

  public static final int et_comment = 0x7f090151;

  public static final int et_count = 0x7f090152;

  public static final int et_custom_label = 0x7f090153;

  public static final int et_price = 0x7f090155;

  public static final int et_search = 0x7f090156;

  public static final int fl_download = 0x7f090188;

  public static final int fl_share = 0x7f09018b;

  public static final int frame_layout_new = 0x7f090192;

  public static final int group_1 = 0x7f09019d;

  public static final int group_2 = 0x7f09019e;

  public static final int group_3 = 0x7f09019f;

  public static final int group_4 = 0x7f0901a0;

  public static final int group_edit_cover = 0x7f0901a2;

  public static final int group_empty = 0x7f0901a3;

  public static final int group_free_count = 0x7f0901a4;

  public static final int group_login_view = 0x7f0901a5;

  public static final int group_title = 0x7f0901a7;

  public static final int group_user_info = 0x7f0901a8;

  public static final int group_video_chose_view = 0x7f0901a9;

  public static final int ib_add = 0x7f0901b3;

  public static final int ib_add_follow = 0x7f0901b4;

  public static final int ib_clear = 0x7f0901b6;

  public static final int ib_close = 0x7f0901b7;

  public static final int ib_left = 0x7f0901b9;

  public static final int ib_left_button = 0x7f0901ba;

  public static final int ib_more = 0x7f0901bb;

  public static final int ib_reduce = 0x7f0901bc;

  public static final int ib_right = 0x7f0901bd;

  public static final int ib_right_button = 0x7f0901be;

  public static final int ib_self_more = 0x7f0901bf;

  public static final int ib_test = 0x7f0901c1;

  public static final int ib_unlock = 0x7f0901c2;

  /**
   * iv_1 to iv_8 take 0x1dd to 0x1e4, so iv_n equals 0x7f0901dc + n for n from 1 to 8 (iv_8: 0x1dc
   * + 8 = 0x1e4). 0x7f0901dc itself belongs to no field, so n = 0 maps to nothing, and n = 9 would
   * land on iv_ad_cover at 0x1e5.
   */
  public static final int iv_1 = 0x7f0901dd;

  public static final int iv_2 = 0x7f0901de;

  public static final int iv_3 = 0x7f0901df;

  public static final int iv_4 = 0x7f0901e0;

  public static final int iv_5 = 0x7f0901e1;

  public static final int iv_6 = 0x7f0901e2;

  public static final int iv_7 = 0x7f0901e3;

  public static final int iv_8 = 0x7f0901e4;

  public static final int iv_ad_cover = 0x7f0901e5;

  public static final int iv_app_logo = 0x7f0901e6;

  public static final int iv_arrow = 0x7f0901e7;

  public static final int iv_award_img = 0x7f0901e9;

  public static final int iv_blurry = 0x7f0901ea;

  public static final int iv_close = 0x7f0901eb;

  public static final int iv_cover = 0x7f0901ed;

  public static final int iv_delete = 0x7f0901ee;

  public static final int iv_diamonds = 0x7f0901ef;

  public static final int iv_empty = 0x7f0901f1;

  public static final int iv_icon = 0x7f0901f2;

  public static final int iv_img = 0x7f0901f3;

  public static final int iv_left_icon = 0x7f0901f7;

  public static final int iv_like = 0x7f0901f9;

  public static final int iv_line_4 = 0x7f0901fe;

  public static final int iv_paid = 0x7f090200;

  /**
   * The nine iv_photo_index_ fields fill 0x202 to 0x20a, directly after iv_photo (0x201) from the
   * first run. So iv_photo_index_n is 0x7f090201 + n for n from 1 to 9, and n = 0 yields iv_photo,
   * a different field.
   */
  public static final int iv_photo_index_1 = 0x7f090202;

  public static final int iv_photo_index_2 = 0x7f090203;

  public static final int iv_photo_index_3 = 0x7f090204;

  public static final int iv_photo_index_4 = 0x7f090205;

  public static final int iv_photo_index_5 = 0x7f090206;

  public static final int iv_photo_index_6 = 0x7f090207;

  public static final int iv_photo_index_7 = 0x7f090208;

  public static final int iv_photo_index_8 = 0x7f090209;

  public static final int iv_photo_index_9 = 0x7f09020a;

  public static final int iv_play = 0x7f09020c;

  public static final int iv_qr_code = 0x7f09020e;

  public static final int iv_recommend = 0x7f09020f;

  public static final int iv_rewards_img = 0x7f090210;

  public static final int iv_rewards_text = 0x7f090211;

  public static final int iv_right_icon = 0x7f090212;

  public static final int iv_shadow = 0x7f090215;

  public static final int iv_single_photo_horizontal = 0x7f090216;

  public static final int iv_single_photo_vertical = 0x7f090217;

  public static final int iv_spinner_arrow = 0x7f090218;

  public static final int iv_tab_icon_1 = 0x7f09021a;

  public static final int iv_tab_icon_2 = 0x7f09021b;

  public static final int iv_tab_icon_3 = 0x7f09021c;

  public static final int iv_tab_icon_4 = 0x7f09021d;

  public static final int iv_top = 0x7f09021e;

  public static final int iv_vip_icon = 0x7f090221;

  /**
   * This field takes 0x242, the single slot between load_more_loading_view (0x241) and
   * loading_progress (0x243) of the first run. loading_view, at 0x245, likewise fills the slot
   * between loading_text (0x244) and lock_screen (0x246).
   */
  public static final int loading = 0x7f090242;

  public static final int loading_view = 0x7f090245;

  public static final int photo_view = 0x7f09027d;

  public static final int price_edit_text = 0x7f09028f;

  public static final int progress = 0x7f090292;

  public static final int radio_group = 0x7f090299;

  /**
   * rb_1 to rb_8 fill 0x29b to 0x2a2 (rb_n = 0x7f09029a + n), and rb_free and rb_pay follow at
   * 0x2a3 and 0x2a4, just below rb_sort_by_collect at 0x2a5 in the first run. 0x29a, the slot
   * before rb_1, belongs to no field, and n = 9 would give rb_free.
   */
  public static final int rb_1 = 0x7f09029b;

  public static final int rb_2 = 0x7f09029c;

  public static final int rb_3 = 0x7f09029d;

  public static final int rb_4 = 0x7f09029e;

  public static final int rb_5 = 0x7f09029f;

  public static final int rb_6 = 0x7f0902a0;

  public static final int rb_7 = 0x7f0902a1;

  public static final int rb_8 = 0x7f0902a2;

  public static final int rb_free = 0x7f0902a3;

  public static final int rb_pay = 0x7f0902a4;

  /**
   * recycler_view (0x2ab) sits one above recycler_countryDialog (0x2aa) and two above recyclerView
   * (0x2a9). Three similar names thus hold three neighbouring values, and mixing them up compiles
   * without complaint.
   */
  public static final int recycler_view = 0x7f0902ab;

  public static final int refresh_view = 0x7f0902ae;

  public static final int resizable_relative_layout = 0x7f0902af;

  /**
   * scroll_view (0x2c7) and scrollView (0x2c6, first run) are separate fields one apart in value.
   * Only the underscore and case tell them apart, so a mistyped name yields a neighbouring number
   * rather than a compile error.
   */
  public static final int scroll_view = 0x7f0902c7;

  public static final int sign_in_view = 0x7f0902df;

  public static final int spannable_text_view = 0x7f0902fd;

  /**
   * This field lands between standard (0x30b) and startHorizontal (0x30d) of the first run. In
   * decimal it is 2131296256 + 780 = 2131297036, since 0x30c is 780.
   */
  public static final int start = 0x7f09030c;

  public static final int subtitle = 0x7f09031b;

  public static final int tab_layout = 0x7f090320;

  public static final int text_view_tool_bar = 0x7f09033c;

  /**
   * This field fills the single slot between time (0x342) and titleDividerNoCustom (0x344). It is
   * a different field from title_view at 0x347 and tv_title at 0x3c7, and the value alone gives no
   * hint of which of these a number names.
   */
  public static final int title = 0x7f090343;

  public static final int title_view = 0x7f090347;

  public static final int tv_award_des = 0x7f090363;

  public static final int tv_balance = 0x7f090364;

  public static final int tv_cancel = 0x7f090366;

  public static final int tv_cate_name = 0x7f090367;

  public static final int tv_coin = 0x7f09036a;

  public static final int tv_comment = 0x7f09036c;

  public static final int tv_comment_count = 0x7f09036e;

  public static final int tv_confirm = 0x7f090370;

  public static final int tv_count = 0x7f090373;

  public static final int tv_count_down = 0x7f090374;

  public static final int tv_custom = 0x7f090377;

  public static final int tv_day = 0x7f090378;

  public static final int tv_des = 0x7f090379;

  public static final int tv_dialog_title = 0x7f09037b;

  public static final int tv_download = 0x7f09037c;

  public static final int tv_duration = 0x7f09037d;

  public static final int tv_empty = 0x7f09037f;

  public static final int tv_error_tip = 0x7f090380;

  public static final int tv_fans_count = 0x7f090381;

  public static final int tv_follow_count = 0x7f090384;

  public static final int tv_item_title = 0x7f090388;

  public static final int tv_label = 0x7f090389;

  public static final int tv_left_text = 0x7f09038a;

  public static final int tv_like_count = 0x7f09038b;

  public static final int tv_log = 0x7f09038c;

  public static final int tv_logout = 0x7f09038d;

  public static final int tv_message = 0x7f090391;

  public static final int tv_nickname = 0x7f090396;

  /**
   * tv_number_1 to tv_number_4 sit at 0x397 to 0x39a, directly after tv_nickname at 0x396 and
   * before tv_ok at 0x39b in the first run. So tv_number_n is 0x7f090396 + n for n from 1 to 4,
   * and n = 0 gives tv_nickname instead.
   */
  public static final int tv_number_1 = 0x7f090397;

  public static final int tv_number_2 = 0x7f090398;

  public static final int tv_number_3 = 0x7f090399;

  public static final int tv_number_4 = 0x7f09039a;

  public static final int tv_price = 0x7f0903a0;

  public static final int tv_publish_time = 0x7f0903a3;

  public static final int tv_qr_code_tip = 0x7f0903a4;

  public static final int tv_recharge = 0x7f0903a5;

  public static final int tv_report = 0x7f0903a6;

  public static final int tv_right_text = 0x7f0903a7;

  public static final int tv_save = 0x7f0903a8;

  public static final int tv_share = 0x7f0903ab;

  public static final int tv_share_subtitle = 0x7f0903ad;

  public static final int tv_share_title = 0x7f0903ae;

  public static final int tv_shielded = 0x7f0903af;

  public static final int tv_skip = 0x7f0903b2;

  public static final int tv_status = 0x7f0903b5;

  public static final int tv_sub_text = 0x7f0903b6;

  public static final int tv_subtitle = 0x7f0903b7;

  public static final int tv_tab = 0x7f0903b8;

  /**
   * tv_tab_text_1 to tv_tab_text_4 fill 0x3b9 to 0x3bc, right after tv_tab at 0x3b8. The matching
   * iv_tab_icon_1 to iv_tab_icon_4 sit at 0x21a to 0x21d. The two groups are 0x19f (415) apart, a
   * property of the current values rather than a rule.
   */
  public static final int tv_tab_text_1 = 0x7f0903b9;

  public static final int tv_tab_text_2 = 0x7f0903ba;

  public static final int tv_tab_text_3 = 0x7f0903bb;

  public static final int tv_tab_text_4 = 0x7f0903bc;

  public static final int tv_tip = 0x7f0903bf;

  public static final int tv_tip_2 = 0x7f0903c1;

  /**
   * In decimal this is 2131297223, which is 2131296256 plus 0x3c7 (967). To map a logged decimal
   * back, subtract 2131296256 and read the remainder as hex, then look for that index in both
   * runs.
   */
  public static final int tv_title = 0x7f0903c7;

  public static final int tv_total = 0x7f0903c9;

  public static final int tv_unread_count = 0x7f0903cc;

  public static final int tv_update_log = 0x7f0903cd;

  public static final int tv_user_id = 0x7f0903ce;

  public static final int tv_user_name = 0x7f0903cf;

  public static final int tv_version_name = 0x7f0903d0;

  public static final int tv_vip_tip = 0x7f0903d2;

  public static final int view_center_guide_anchor_point = 0x7f0903e9;

  public static final int view_guide_anchor_point = 0x7f0903eb;

  public static final int view_left_guide_anchor_point = 0x7f0903ec;

  public static final int view_loading = 0x7f0903f2;

  public static final int view_right_guide_anchor_point = 0x7f0903f7;

  /**
   * The view_stub_photo_ fields take 0x3f9 to 0x403. Around view_right_guide_anchor_point at
   * 0x3f7, the slots 0x3f6 and 0x3f8 are held by no field in either run.
   */
  public static final int view_stub_photo_1_horizontal = 0x7f0903f9;

  public static final int view_stub_photo_1_vertical = 0x7f0903fa;

  public static final int view_stub_photo_2 = 0x7f0903fb;

  public static final int view_stub_photo_3 = 0x7f0903fc;

  public static final int view_stub_photo_4 = 0x7f0903fd;

  public static final int view_stub_photo_5 = 0x7f0903fe;

  public static final int view_stub_photo_6 = 0x7f0903ff;

  public static final int view_stub_photo_7 = 0x7f090400;

  public static final int view_stub_photo_8 = 0x7f090401;

  public static final int view_stub_photo_9 = 0x7f090402;

  public static final int view_stub_photo_more = 0x7f090403;

  /**
   * After view_stub_photo_more at 0x403, the slots 0x404 and 0x405 are empty. view_stub_video and
   * its _horizontal and _vertical fields take 0x406 to 0x408, and the first run picks up with
   * view_tree_lifecycle_owner at 0x40a, leaving 0x409 empty too.
   */
  public static final int view_stub_video = 0x7f090406;

  public static final int view_stub_video_horizontal = 0x7f090407;

  public static final int view_stub_video_vertical = 0x7f090408;

  public static final int view_underline = 0x7f09040d;

  public static final int vip_video_player = 0x7f090413;

  /**
   * This is the last field of the second run, in the slot between web_parent_layout_id (0x417) and
   * when_playing (0x419) of the first. Its 0x418 stays below zoom's 0x422, so zoom remains the
   * highest value in the class.
   */
  public static final int web_view = 0x7f090418;

  /**
   * The constructor is private and empty, so no code outside this class can create an instance,
   * and the final class cannot be subclassed; fields are read as R$id.NAME. A reflective read such
   * as R$id.class.getField("ENGLISH").getInt(null) fetches 0x7f09000f from this class at run time,
   * not an inlined copy, so such lookups depend on the names staying unchanged. javac gives a
   * nested class id inside a class R the same binary name, so both would compile to R$id.class in
   * this package.
   */
  private R$id() {
  }
}
