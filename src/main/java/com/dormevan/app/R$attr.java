/*
 * Declares a fixed table of named int constants for the com.dormevan.app package, one per
 * attribute name, so other code can refer to an attribute by name instead of by its raw number.
 * Each field is a public static final int with a constant initializer. Java treats these as
 * compile-time constants: they can be used as switch case labels, and their values are copied into
 * any class compiled against them. No state or behaviour is shared beyond the values themselves.
 * The values fall between 0x7f040000 and 0x7f040418 and, apart from one adjacent pair, rise with
 * declaration order.
 */
package com.dormevan.app;

/**
 * Being final, the class cannot be subclassed, and the private constructor at the end means it is
 * never instantiated, so its only use is static access such as R$attr.colorPrimary. Field names
 * are in ASCII order, so uppercase letters sort before the underscore; for example autoTransition
 * comes before auto_show because 'T' is below '_'. A field's value is fixed by its initializer,
 * not by its place in this list, so reordering declarations does not change any value.
 */
public final class R$attr {
  /**
   * This is the lowest value in the table, 0x7f040000, which is 2130968576 in decimal. Every value
   * here is below 0x80000000, so each one is a positive int and can be compared or sorted as a
   * signed number without surprises.
   */
  public static final int actionBarDivider = 0x7f040000;

  public static final int actionBarItemBackground = 0x7f040001;

  public static final int actionBarPopupTheme = 0x7f040002;

  public static final int actionBarSize = 0x7f040003;

  public static final int actionBarSplitStyle = 0x7f040004;

  public static final int actionBarStyle = 0x7f040005;

  public static final int actionBarTabBarStyle = 0x7f040006;

  public static final int actionBarTabStyle = 0x7f040007;

  public static final int actionBarTabTextStyle = 0x7f040008;

  public static final int actionBarTheme = 0x7f040009;

  public static final int actionBarWidgetTheme = 0x7f04000a;

  public static final int actionButtonStyle = 0x7f04000b;

  public static final int actionDropDownStyle = 0x7f04000c;

  public static final int actionLayout = 0x7f04000d;

  public static final int actionMenuTextAppearance = 0x7f04000e;

  public static final int actionMenuTextColor = 0x7f04000f;

  public static final int actionModeBackground = 0x7f040010;

  public static final int actionModeCloseButtonStyle = 0x7f040011;

  public static final int actionModeCloseContentDescription = 0x7f040012;

  public static final int actionModeCloseDrawable = 0x7f040013;

  public static final int actionModeCopyDrawable = 0x7f040014;

  public static final int actionModeCutDrawable = 0x7f040015;

  public static final int actionModeFindDrawable = 0x7f040016;

  public static final int actionModePasteDrawable = 0x7f040017;

  public static final int actionModePopupWindowStyle = 0x7f040018;

  public static final int actionModeSelectAllDrawable = 0x7f040019;

  public static final int actionModeShareDrawable = 0x7f04001a;

  public static final int actionModeSplitBackground = 0x7f04001b;

  public static final int actionModeStyle = 0x7f04001c;

  public static final int actionModeTheme = 0x7f04001d;

  public static final int actionModeWebSearchDrawable = 0x7f04001e;

  public static final int actionOverflowButtonStyle = 0x7f04001f;

  public static final int actionOverflowMenuStyle = 0x7f040020;

  public static final int actionProviderClass = 0x7f040021;

  public static final int actionViewClass = 0x7f040022;

  public static final int activityChooserViewStyle = 0x7f040023;

  public static final int ad_marker_color = 0x7f040024;

  public static final int ad_marker_width = 0x7f040025;

  public static final int alertDialogButtonGroupStyle = 0x7f040026;

  public static final int alertDialogCenterButtons = 0x7f040027;

  public static final int alertDialogStyle = 0x7f040028;

  public static final int alertDialogTheme = 0x7f040029;

  public static final int allowStacking = 0x7f04002a;

  public static final int alpha = 0x7f04002b;

  public static final int alphabeticModifiers = 0x7f04002c;

  public static final int altSrc = 0x7f04002d;

  public static final int animate_relativeTo = 0x7f04002e;

  public static final int applyMotionScene = 0x7f04002f;

  public static final int arcMode = 0x7f040030;

  public static final int arrowHeadLength = 0x7f040031;

  public static final int arrowShaftLength = 0x7f040032;

  public static final int assetName = 0x7f040033;

  public static final int attributeName = 0x7f040034;

  public static final int autoCompleteTextViewStyle = 0x7f040035;

  public static final int autoSizeMaxTextSize = 0x7f040036;

  public static final int autoSizeMinTextSize = 0x7f040037;

  public static final int autoSizePresetSizes = 0x7f040038;

  public static final int autoSizeStepGranularity = 0x7f040039;

  public static final int autoSizeTextType = 0x7f04003a;

  public static final int autoTransition = 0x7f04003b;

  public static final int auto_show = 0x7f04003c;

  public static final int background = 0x7f04003d;

  public static final int backgroundSplit = 0x7f04003e;

  public static final int backgroundStacked = 0x7f04003f;

  public static final int backgroundTint = 0x7f040040;

  public static final int backgroundTintMode = 0x7f040041;

  public static final int banner_default_image = 0x7f040042;

  public static final int banner_layout = 0x7f040043;

  public static final int barLength = 0x7f040044;

  public static final int bar_height = 0x7f040045;

  public static final int barrierAllowsGoneWidgets = 0x7f040046;

  public static final int barrierDirection = 0x7f040047;

  public static final int barrierMargin = 0x7f040048;

  public static final int behavior_autoHide = 0x7f040049;

  public static final int behavior_fitToContents = 0x7f04004a;

  public static final int behavior_hideable = 0x7f04004b;

  public static final int behavior_overlapTop = 0x7f04004c;

  public static final int behavior_peekHeight = 0x7f04004d;

  public static final int behavior_skipCollapsed = 0x7f04004e;

  public static final int borderWidth = 0x7f04004f;

  public static final int borderlessButtonStyle = 0x7f040050;

  public static final int bottomAppBarStyle = 0x7f040051;

  public static final int bottomNavigationStyle = 0x7f040052;

  public static final int bottomSheetDialogTheme = 0x7f040053;

  public static final int bottomSheetStyle = 0x7f040054;

  public static final int bottom_navigation_view_tab_icon_normal_1 = 0x7f040055;

  public static final int bottom_navigation_view_tab_icon_normal_2 = 0x7f040056;

  public static final int bottom_navigation_view_tab_icon_normal_3 = 0x7f040057;

  public static final int bottom_navigation_view_tab_icon_normal_4 = 0x7f040058;

  public static final int bottom_navigation_view_tab_icon_selected_1 = 0x7f040059;

  public static final int bottom_navigation_view_tab_icon_selected_2 = 0x7f04005a;

  public static final int bottom_navigation_view_tab_icon_selected_3 = 0x7f04005b;

  public static final int bottom_navigation_view_tab_icon_selected_4 = 0x7f04005c;

  public static final int bottom_navigation_view_tab_text_1 = 0x7f04005d;

  public static final int bottom_navigation_view_tab_text_2 = 0x7f04005e;

  public static final int bottom_navigation_view_tab_text_3 = 0x7f04005f;

  public static final int bottom_navigation_view_tab_text_4 = 0x7f040060;

  public static final int bottom_navigation_view_tab_text_color_normal = 0x7f040061;

  public static final int bottom_navigation_view_tab_text_color_selected = 0x7f040062;

  public static final int boxBackgroundColor = 0x7f040063;

  public static final int boxBackgroundMode = 0x7f040064;

  public static final int boxCollapsedPaddingTop = 0x7f040065;

  public static final int boxCornerRadiusBottomEnd = 0x7f040066;

  public static final int boxCornerRadiusBottomStart = 0x7f040067;

  public static final int boxCornerRadiusTopEnd = 0x7f040068;

  public static final int boxCornerRadiusTopStart = 0x7f040069;

  public static final int boxStrokeColor = 0x7f04006a;

  public static final int boxStrokeWidth = 0x7f04006b;

  public static final int brightness = 0x7f04006c;

  public static final int buffered_color = 0x7f04006d;

  public static final int buttonBarButtonStyle = 0x7f04006e;

  public static final int buttonBarNegativeButtonStyle = 0x7f04006f;

  public static final int buttonBarNeutralButtonStyle = 0x7f040070;

  public static final int buttonBarPositiveButtonStyle = 0x7f040071;

  public static final int buttonBarStyle = 0x7f040072;

  public static final int buttonCompat = 0x7f040073;

  public static final int buttonGravity = 0x7f040074;

  public static final int buttonIconDimen = 0x7f040075;

  public static final int buttonPanelSideLayout = 0x7f040076;

  public static final int buttonStyle = 0x7f040077;

  public static final int buttonStyleSmall = 0x7f040078;

  public static final int buttonTint = 0x7f040079;

  public static final int buttonTintMode = 0x7f04007a;

  public static final int cardBackgroundColor = 0x7f04007b;

  public static final int cardCornerRadius = 0x7f04007c;

  public static final int cardElevation = 0x7f04007d;

  public static final int cardMaxElevation = 0x7f04007e;

  public static final int cardPreventCornerOverlap = 0x7f04007f;

  public static final int cardUseCompatPadding = 0x7f040080;

  public static final int cardViewStyle = 0x7f040081;

  public static final int category_type = 0x7f040082;

  public static final int ccpDialog_allowSearch = 0x7f040083;

  public static final int ccpDialog_background = 0x7f040084;

  public static final int ccpDialog_backgroundColor = 0x7f040085;

  public static final int ccpDialog_fastScroller_bubbleColor = 0x7f040086;

  public static final int ccpDialog_fastScroller_bubbleTextAppearance = 0x7f040087;

  public static final int ccpDialog_fastScroller_handleColor = 0x7f040088;

  public static final int ccpDialog_initialScrollToSelection = 0x7f040089;

  public static final int ccpDialog_keyboardAutoPopup = 0x7f04008a;

  public static final int ccpDialog_searchEditTextTint = 0x7f04008b;

  public static final int ccpDialog_showCloseIcon = 0x7f04008c;

  public static final int ccpDialog_showFastScroller = 0x7f04008d;

  public static final int ccpDialog_showFlag = 0x7f04008e;

  public static final int ccpDialog_showNameCode = 0x7f04008f;

  public static final int ccpDialog_showPhoneCode = 0x7f040090;

  public static final int ccpDialog_showTitle = 0x7f040091;

  public static final int ccpDialog_textColor = 0x7f040092;

  public static final int ccp_areaCodeDetectedCountry = 0x7f040093;

  public static final int ccp_arrowColor = 0x7f040094;

  public static final int ccp_arrowSize = 0x7f040095;

  public static final int ccp_autoDetectCountry = 0x7f040096;

  public static final int ccp_autoDetectLanguage = 0x7f040097;

  public static final int ccp_autoFormatNumber = 0x7f040098;

  public static final int ccp_clickable = 0x7f040099;

  public static final int ccp_contentColor = 0x7f04009a;

  public static final int ccp_countryAutoDetectionPref = 0x7f04009b;

  public static final int ccp_countryPreference = 0x7f04009c;

  public static final int ccp_customMasterCountries = 0x7f04009d;

  public static final int ccp_defaultLanguage = 0x7f04009e;

  public static final int ccp_defaultNameCode = 0x7f04009f;

  public static final int ccp_defaultPhoneCode = 0x7f0400a0;

  public static final int ccp_excludedCountries = 0x7f0400a1;

  public static final int ccp_flagBorderColor = 0x7f0400a2;

  public static final int ccp_hintExampleNumber = 0x7f0400a3;

  public static final int ccp_hintExampleNumberType = 0x7f0400a4;

  public static final int ccp_internationalFormattingOnly = 0x7f0400a5;

  public static final int ccp_padding = 0x7f0400a6;

  public static final int ccp_rememberLastSelection = 0x7f0400a7;

  public static final int ccp_selectionMemoryTag = 0x7f0400a8;

  public static final int ccp_showArrow = 0x7f0400a9;

  public static final int ccp_showFlag = 0x7f0400aa;

  public static final int ccp_showFullName = 0x7f0400ab;

  public static final int ccp_showNameCode = 0x7f0400ac;

  public static final int ccp_showPhoneCode = 0x7f0400ad;

  public static final int ccp_textGravity = 0x7f0400ae;

  public static final int ccp_textSize = 0x7f0400af;

  public static final int ccp_useDummyEmojiForPreview = 0x7f0400b0;

  public static final int ccp_useFlagEmoji = 0x7f0400b1;

  public static final int chainUseRtl = 0x7f0400b2;

  public static final int checkboxStyle = 0x7f0400b3;

  public static final int checkedChip = 0x7f0400b4;

  public static final int checkedIcon = 0x7f0400b5;

  public static final int checkedIconEnabled = 0x7f0400b6;

  public static final int checkedIconVisible = 0x7f0400b7;

  public static final int checkedTextViewStyle = 0x7f0400b8;

  public static final int chipBackgroundColor = 0x7f0400b9;

  public static final int chipCornerRadius = 0x7f0400ba;

  public static final int chipEndPadding = 0x7f0400bb;

  public static final int chipGroupStyle = 0x7f0400bc;

  public static final int chipIcon = 0x7f0400bd;

  public static final int chipIconEnabled = 0x7f0400be;

  public static final int chipIconSize = 0x7f0400bf;

  public static final int chipIconTint = 0x7f0400c0;

  public static final int chipIconVisible = 0x7f0400c1;

  public static final int chipMinHeight = 0x7f0400c2;

  public static final int chipSpacing = 0x7f0400c3;

  public static final int chipSpacingHorizontal = 0x7f0400c4;

  public static final int chipSpacingVertical = 0x7f0400c5;

  public static final int chipStandaloneStyle = 0x7f0400c6;

  public static final int chipStartPadding = 0x7f0400c7;

  public static final int chipStrokeColor = 0x7f0400c8;

  public static final int chipStrokeWidth = 0x7f0400c9;

  public static final int chipStyle = 0x7f0400ca;

  public static final int circleRadius = 0x7f0400cb;

  public static final int civ_border_color = 0x7f0400cc;

  public static final int civ_border_overlay = 0x7f0400cd;

  public static final int civ_border_width = 0x7f0400ce;

  public static final int civ_circle_background_color = 0x7f0400cf;

  public static final int clickAction = 0x7f0400d0;

  public static final int closeIcon = 0x7f0400d1;

  public static final int closeIconEnabled = 0x7f0400d2;

  public static final int closeIconEndPadding = 0x7f0400d3;

  public static final int closeIconSize = 0x7f0400d4;

  public static final int closeIconStartPadding = 0x7f0400d5;

  public static final int closeIconTint = 0x7f0400d6;

  public static final int closeIconVisible = 0x7f0400d7;

  public static final int closeItemLayout = 0x7f0400d8;

  public static final int collapseContentDescription = 0x7f0400d9;

  public static final int collapseIcon = 0x7f0400da;

  public static final int collapsedTitleGravity = 0x7f0400db;

  public static final int collapsedTitleTextAppearance = 0x7f0400dc;

  public static final int collection_view_active_icon = 0x7f0400dd;

  public static final int collection_view_default_icon = 0x7f0400de;

  public static final int color = 0x7f0400df;

  public static final int colorAccent = 0x7f0400e0;

  public static final int colorBackgroundFloating = 0x7f0400e1;

  public static final int colorButtonNormal = 0x7f0400e2;

  public static final int colorControlActivated = 0x7f0400e3;

  public static final int colorControlHighlight = 0x7f0400e4;

  public static final int colorControlNormal = 0x7f0400e5;

  public static final int colorError = 0x7f0400e6;

  public static final int colorPrimary = 0x7f0400e7;

  public static final int colorPrimaryDark = 0x7f0400e8;

  public static final int colorSecondary = 0x7f0400e9;

  public static final int colorSwitchThumbNormal = 0x7f0400ea;

  public static final int commitIcon = 0x7f0400eb;

  public static final int console_view_support_download = 0x7f0400ec;

  public static final int constraintSet = 0x7f0400ed;

  public static final int constraintSetEnd = 0x7f0400ee;

  public static final int constraintSetStart = 0x7f0400ef;

  public static final int constraint_referenced_ids = 0x7f0400f0;

  public static final int constraint_referenced_tags = 0x7f0400f1;

  public static final int constraints = 0x7f0400f2;

  public static final int content = 0x7f0400f3;

  public static final int contentDescription = 0x7f0400f4;

  public static final int contentInsetEnd = 0x7f0400f5;

  public static final int contentInsetEndWithActions = 0x7f0400f6;

  public static final int contentInsetLeft = 0x7f0400f7;

  public static final int contentInsetRight = 0x7f0400f8;

  public static final int contentInsetStart = 0x7f0400f9;

  public static final int contentInsetStartWithNavigation = 0x7f0400fa;

  public static final int contentPadding = 0x7f0400fb;

  public static final int contentPaddingBottom = 0x7f0400fc;

  public static final int contentPaddingLeft = 0x7f0400fd;

  public static final int contentPaddingRight = 0x7f0400fe;

  public static final int contentPaddingTop = 0x7f0400ff;

  public static final int contentScrim = 0x7f040100;

  public static final int contrast = 0x7f040101;

  public static final int controlBackground = 0x7f040102;

  public static final int controller_layout_id = 0x7f040103;

  public static final int coordinatorLayoutStyle = 0x7f040104;

  public static final int cornerRadius = 0x7f040105;

  public static final int counterEnabled = 0x7f040106;

  public static final int counterMaxLength = 0x7f040107;

  public static final int counterOverflowTextAppearance = 0x7f040108;

  public static final int counterTextAppearance = 0x7f040109;

  public static final int crossfade = 0x7f04010a;

  public static final int currentState = 0x7f04010b;

  public static final int curveFit = 0x7f04010c;

  public static final int customBoolean = 0x7f04010d;

  public static final int customColorDrawableValue = 0x7f04010e;

  public static final int customColorValue = 0x7f04010f;

  public static final int customDimension = 0x7f040110;

  public static final int customFloatValue = 0x7f040111;

  public static final int customIntegerValue = 0x7f040112;

  public static final int customNavigationLayout = 0x7f040113;

  public static final int customPixelDimension = 0x7f040114;

  public static final int customStringValue = 0x7f040115;

  public static final int defaultDuration = 0x7f040116;

  public static final int defaultQueryHint = 0x7f040117;

  public static final int defaultState = 0x7f040118;

  public static final int default_artwork = 0x7f040119;

  public static final int delay_time = 0x7f04011a;

  public static final int deltaPolarAngle = 0x7f04011b;

  public static final int deltaPolarRadius = 0x7f04011c;

  public static final int deriveConstraintsFrom = 0x7f04011d;

  public static final int dhDrawable1 = 0x7f04011e;

  public static final int dhDrawable2 = 0x7f04011f;

  public static final int dhDrawable3 = 0x7f040120;

  public static final int dialogCornerRadius = 0x7f040121;

  public static final int dialogPreferredPadding = 0x7f040122;

  public static final int dialogTheme = 0x7f040123;

  public static final int disappearedScale = 0x7f040124;

  public static final int discover_content_type = 0x7f040125;

  public static final int displayOptions = 0x7f040126;

  public static final int divider = 0x7f040127;

  public static final int dividerHorizontal = 0x7f040128;

  public static final int dividerPadding = 0x7f040129;

  public static final int dividerVertical = 0x7f04012a;

  public static final int download_bg_line_color = 0x7f04012b;

  public static final int download_bg_line_width = 0x7f04012c;

  public static final int download_line_color = 0x7f04012d;

  public static final int download_line_width = 0x7f04012e;

  public static final int download_text_color = 0x7f04012f;

  public static final int download_text_size = 0x7f040130;

  public static final int dragDirection = 0x7f040131;

  public static final int dragScale = 0x7f040132;

  public static final int dragThreshold = 0x7f040133;

  public static final int drawBackgroundOutsideProgress = 0x7f040134;

  public static final int drawPath = 0x7f040135;

  public static final int drawableBottomCompat = 0x7f040136;

  public static final int drawableEndCompat = 0x7f040137;

  public static final int drawableLeftCompat = 0x7f040138;

  public static final int drawableRightCompat = 0x7f040139;

  public static final int drawableSize = 0x7f04013a;

  public static final int drawableStartCompat = 0x7f04013b;

  public static final int drawableTint = 0x7f04013c;

  public static final int drawableTintMode = 0x7f04013d;

  public static final int drawableTopCompat = 0x7f04013e;

  public static final int drawerArrowStyle = 0x7f04013f;

  public static final int dropDownListViewStyle = 0x7f040140;

  public static final int dropdownListPreferredItemHeight = 0x7f040141;

  public static final int duration = 0x7f040142;

  public static final int edge_position = 0x7f040143;

  public static final int edge_width = 0x7f040144;

  public static final int editTextBackground = 0x7f040145;

  public static final int editTextColor = 0x7f040146;

  public static final int editTextStyle = 0x7f040147;

  public static final int elevation = 0x7f040148;

  public static final int enforceMaterialTheme = 0x7f040149;

  public static final int enforceTextAppearance = 0x7f04014a;

  public static final int errorEnabled = 0x7f04014b;

  public static final int errorTextAppearance = 0x7f04014c;

  public static final int expandActivityOverflowButtonDrawable = 0x7f04014d;

  public static final int expanded = 0x7f04014e;

  public static final int expandedTitleGravity = 0x7f04014f;

  public static final int expandedTitleMargin = 0x7f040150;

  public static final int expandedTitleMarginBottom = 0x7f040151;

  public static final int expandedTitleMarginEnd = 0x7f040152;

  public static final int expandedTitleMarginStart = 0x7f040153;

  public static final int expandedTitleMarginTop = 0x7f040154;

  public static final int expandedTitleTextAppearance = 0x7f040155;

  public static final int fabAlignmentMode = 0x7f040156;

  public static final int fabCradleMargin = 0x7f040157;

  public static final int fabCradleRoundedCornerRadius = 0x7f040158;

  public static final int fabCradleVerticalOffset = 0x7f040159;

  public static final int fabCustomSize = 0x7f04015a;

  public static final int fabSize = 0x7f04015b;

  public static final int fastScrollEnabled = 0x7f04015c;

  public static final int fastScrollHorizontalThumbDrawable = 0x7f04015d;

  public static final int fastScrollHorizontalTrackDrawable = 0x7f04015e;

  public static final int fastScrollVerticalThumbDrawable = 0x7f04015f;

  public static final int fastScrollVerticalTrackDrawable = 0x7f040160;

  public static final int fastforward_increment = 0x7f040161;

  public static final int fastscroll__bubbleColor = 0x7f040162;

  public static final int fastscroll__bubbleTextAppearance = 0x7f040163;

  public static final int fastscroll__handleColor = 0x7f040164;

  public static final int fastscroll__style = 0x7f040165;

  public static final int fghBackColor = 0x7f040166;

  public static final int fghBallSpeed = 0x7f040167;

  public static final int fghBlockHorizontalNum = 0x7f040168;

  public static final int fghLeftColor = 0x7f040169;

  public static final int fghMaskTextBottom = 0x7f04016a;

  public static final int fghMaskTextSizeBottom = 0x7f04016b;

  public static final int fghMaskTextSizeTop = 0x7f04016c;

  public static final int fghMaskTextTop = 0x7f04016d;

  public static final int fghMaskTextTopPull = 0x7f04016e;

  public static final int fghMaskTextTopRelease = 0x7f04016f;

  public static final int fghMiddleColor = 0x7f040170;

  public static final int fghRightColor = 0x7f040171;

  public static final int fghTextGameOver = 0x7f040172;

  public static final int fghTextLoading = 0x7f040173;

  public static final int fghTextLoadingFailed = 0x7f040174;

  public static final int fghTextLoadingFinished = 0x7f040175;

  public static final int firstBaselineToTopHeight = 0x7f040176;

  public static final int floatingActionButtonStyle = 0x7f040177;

  public static final int flow_firstHorizontalBias = 0x7f040178;

  public static final int flow_firstHorizontalStyle = 0x7f040179;

  public static final int flow_firstVerticalBias = 0x7f04017a;

  public static final int flow_firstVerticalStyle = 0x7f04017b;

  public static final int flow_horizontalAlign = 0x7f04017c;

  public static final int flow_horizontalBias = 0x7f04017d;

  public static final int flow_horizontalGap = 0x7f04017e;

  public static final int flow_horizontalStyle = 0x7f04017f;

  public static final int flow_lastHorizontalBias = 0x7f040180;

  public static final int flow_lastHorizontalStyle = 0x7f040181;

  public static final int flow_lastVerticalBias = 0x7f040182;

  public static final int flow_lastVerticalStyle = 0x7f040183;

  public static final int flow_maxElementsWrap = 0x7f040184;

  public static final int flow_padding = 0x7f040185;

  public static final int flow_verticalAlign = 0x7f040186;

  public static final int flow_verticalBias = 0x7f040187;

  public static final int flow_verticalGap = 0x7f040188;

  public static final int flow_verticalStyle = 0x7f040189;

  public static final int flow_wrapMode = 0x7f04018a;

  public static final int font = 0x7f04018b;

  public static final int fontFamily = 0x7f04018c;

  public static final int fontProviderAuthority = 0x7f04018d;

  public static final int fontProviderCerts = 0x7f04018e;

  public static final int fontProviderFetchStrategy = 0x7f04018f;

  public static final int fontProviderFetchTimeout = 0x7f040190;

  public static final int fontProviderPackage = 0x7f040191;

  public static final int fontProviderQuery = 0x7f040192;

  public static final int fontProviderSystemFontFamily = 0x7f040193;

  public static final int fontStyle = 0x7f040194;

  public static final int fontVariationSettings = 0x7f040195;

  public static final int fontWeight = 0x7f040196;

  public static final int foregroundInsidePadding = 0x7f040197;

  public static final int framePosition = 0x7f040198;

  public static final int gapBetweenBars = 0x7f040199;

  public static final int gesture_view_fast_click_image = 0x7f04019a;

  public static final int goIcon = 0x7f04019b;

  public static final int gradient_text_view_end_color = 0x7f04019c;

  public static final int gradient_text_view_start_color = 0x7f04019d;

  public static final int headerLayout = 0x7f04019e;

  public static final int height = 0x7f04019f;

  public static final int helperText = 0x7f0401a0;

  public static final int helperTextEnabled = 0x7f0401a1;

  public static final int helperTextTextAppearance = 0x7f0401a2;

  public static final int hideMotionSpec = 0x7f0401a3;

  public static final int hideOnContentScroll = 0x7f0401a4;

  public static final int hideOnScroll = 0x7f0401a5;

  public static final int hide_during_ads = 0x7f0401a6;

  public static final int hide_on_touch = 0x7f0401a7;

  public static final int hintAnimationEnabled = 0x7f0401a8;

  public static final int hintEnabled = 0x7f0401a9;

  public static final int hintTextAppearance = 0x7f0401aa;

  public static final int homeAsUpIndicator = 0x7f0401ab;

  public static final int homeLayout = 0x7f0401ac;

  public static final int hoveredFocusedTranslationZ = 0x7f0401ad;

  public static final int icon = 0x7f0401ae;

  public static final int iconEndPadding = 0x7f0401af;

  public static final int iconGravity = 0x7f0401b0;

  public static final int iconPadding = 0x7f0401b1;

  public static final int iconSize = 0x7f0401b2;

  public static final int iconStartPadding = 0x7f0401b3;

  public static final int iconTint = 0x7f0401b4;

  public static final int iconTintMode = 0x7f0401b5;

  public static final int iconifiedByDefault = 0x7f0401b6;

  public static final int imageButtonStyle = 0x7f0401b7;

  public static final int image_scale_type = 0x7f0401b8;

  public static final int indeterminateProgressStyle = 0x7f0401b9;

  public static final int indicatorColor = 0x7f0401ba;

  public static final int indicatorName = 0x7f0401bb;

  public static final int indicator_drawable_selected = 0x7f0401bc;

  public static final int indicator_drawable_unselected = 0x7f0401bd;

  public static final int indicator_height = 0x7f0401be;

  public static final int indicator_margin = 0x7f0401bf;

  public static final int indicator_width = 0x7f0401c0;

  public static final int initialActivityCount = 0x7f0401c1;

  public static final int insetForeground = 0x7f0401c2;

  public static final int isLightTheme = 0x7f0401c3;

  /**
   * isSelf and is_self, declared a few fields apart, are separate constants with different values
   * (0x7f0401c4 and 0x7f0401c6). Code that checks one of them will not match the other.
   */
  public static final int isSelf = 0x7f0401c4;

  public static final int is_auto_play = 0x7f0401c5;

  public static final int is_self = 0x7f0401c6;

  public static final int itemBackground = 0x7f0401c7;

  public static final int itemHorizontalPadding = 0x7f0401c8;

  public static final int itemHorizontalTranslationEnabled = 0x7f0401c9;

  public static final int itemIconPadding = 0x7f0401ca;

  public static final int itemIconSize = 0x7f0401cb;

  public static final int itemIconTint = 0x7f0401cc;

  public static final int itemPadding = 0x7f0401cd;

  public static final int itemSpacing = 0x7f0401ce;

  public static final int itemTextAppearance = 0x7f0401cf;

  public static final int itemTextAppearanceActive = 0x7f0401d0;

  public static final int itemTextAppearanceInactive = 0x7f0401d1;

  public static final int itemTextColor = 0x7f0401d2;

  public static final int iv_scale = 0x7f0401d3;

  public static final int keep_content_on_player_reset = 0x7f0401d4;

  public static final int keyPositionType = 0x7f0401d5;

  public static final int keylines = 0x7f0401d6;

  public static final int labelVisibilityMode = 0x7f0401d7;

  public static final int lastBaselineToBottomHeight = 0x7f0401d8;

  public static final int layout = 0x7f0401d9;

  public static final int layoutDescription = 0x7f0401da;

  public static final int layoutDuringTransition = 0x7f0401db;

  public static final int layoutManager = 0x7f0401dc;

  public static final int layout_anchor = 0x7f0401dd;

  public static final int layout_anchorGravity = 0x7f0401de;

  public static final int layout_behavior = 0x7f0401df;

  public static final int layout_collapseMode = 0x7f0401e0;

  public static final int layout_collapseParallaxMultiplier = 0x7f0401e1;

  public static final int layout_constrainedHeight = 0x7f0401e2;

  public static final int layout_constrainedWidth = 0x7f0401e3;

  public static final int layout_constraintBaseline_creator = 0x7f0401e4;

  public static final int layout_constraintBaseline_toBaselineOf = 0x7f0401e5;

  public static final int layout_constraintBottom_creator = 0x7f0401e6;

  public static final int layout_constraintBottom_toBottomOf = 0x7f0401e7;

  public static final int layout_constraintBottom_toTopOf = 0x7f0401e8;

  public static final int layout_constraintCircle = 0x7f0401e9;

  public static final int layout_constraintCircleAngle = 0x7f0401ea;

  public static final int layout_constraintCircleRadius = 0x7f0401eb;

  public static final int layout_constraintDimensionRatio = 0x7f0401ec;

  public static final int layout_constraintEnd_toEndOf = 0x7f0401ed;

  public static final int layout_constraintEnd_toStartOf = 0x7f0401ee;

  public static final int layout_constraintGuide_begin = 0x7f0401ef;

  public static final int layout_constraintGuide_end = 0x7f0401f0;

  public static final int layout_constraintGuide_percent = 0x7f0401f1;

  public static final int layout_constraintHeight_default = 0x7f0401f2;

  public static final int layout_constraintHeight_max = 0x7f0401f3;

  public static final int layout_constraintHeight_min = 0x7f0401f4;

  public static final int layout_constraintHeight_percent = 0x7f0401f5;

  public static final int layout_constraintHorizontal_bias = 0x7f0401f6;

  public static final int layout_constraintHorizontal_chainStyle = 0x7f0401f7;

  public static final int layout_constraintHorizontal_weight = 0x7f0401f8;

  public static final int layout_constraintLeft_creator = 0x7f0401f9;

  public static final int layout_constraintLeft_toLeftOf = 0x7f0401fa;

  public static final int layout_constraintLeft_toRightOf = 0x7f0401fb;

  public static final int layout_constraintRight_creator = 0x7f0401fc;

  public static final int layout_constraintRight_toLeftOf = 0x7f0401fd;

  public static final int layout_constraintRight_toRightOf = 0x7f0401fe;

  public static final int layout_constraintStart_toEndOf = 0x7f0401ff;

  public static final int layout_constraintStart_toStartOf = 0x7f040200;

  public static final int layout_constraintTag = 0x7f040201;

  public static final int layout_constraintTop_creator = 0x7f040202;

  public static final int layout_constraintTop_toBottomOf = 0x7f040203;

  public static final int layout_constraintTop_toTopOf = 0x7f040204;

  public static final int layout_constraintVertical_bias = 0x7f040205;

  public static final int layout_constraintVertical_chainStyle = 0x7f040206;

  public static final int layout_constraintVertical_weight = 0x7f040207;

  public static final int layout_constraintWidth_default = 0x7f040208;

  public static final int layout_constraintWidth_max = 0x7f040209;

  public static final int layout_constraintWidth_min = 0x7f04020a;

  public static final int layout_constraintWidth_percent = 0x7f04020b;

  public static final int layout_dodgeInsetEdges = 0x7f04020c;

  public static final int layout_editor_absoluteX = 0x7f04020d;

  public static final int layout_editor_absoluteY = 0x7f04020e;

  public static final int layout_goneMarginBottom = 0x7f04020f;

  public static final int layout_goneMarginEnd = 0x7f040210;

  public static final int layout_goneMarginLeft = 0x7f040211;

  public static final int layout_goneMarginRight = 0x7f040212;

  public static final int layout_goneMarginStart = 0x7f040213;

  public static final int layout_goneMarginTop = 0x7f040214;

  public static final int layout_insetEdge = 0x7f040215;

  public static final int layout_keyline = 0x7f040216;

  public static final int layout_optimizationLevel = 0x7f040217;

  public static final int layout_scrollFlags = 0x7f040218;

  public static final int layout_scrollInterpolator = 0x7f040219;

  public static final int layout_srlBackgroundColor = 0x7f04021a;

  public static final int layout_srlSpinnerStyle = 0x7f04021b;

  public static final int liftOnScroll = 0x7f04021c;

  public static final int limitBoundsTo = 0x7f04021d;

  public static final int lineHeight = 0x7f04021e;

  public static final int lineSpacing = 0x7f04021f;

  public static final int line_count = 0x7f040220;

  public static final int line_width = 0x7f040221;

  public static final int listChoiceBackgroundIndicator = 0x7f040222;

  public static final int listChoiceIndicatorMultipleAnimated = 0x7f040223;

  public static final int listChoiceIndicatorSingleAnimated = 0x7f040224;

  public static final int listDividerAlertDialog = 0x7f040225;

  public static final int listItemLayout = 0x7f040226;

  public static final int listLayout = 0x7f040227;

  public static final int listMenuViewStyle = 0x7f040228;

  public static final int listPopupWindowStyle = 0x7f040229;

  public static final int listPreferredItemHeight = 0x7f04022a;

  public static final int listPreferredItemHeightLarge = 0x7f04022b;

  public static final int listPreferredItemHeightSmall = 0x7f04022c;

  public static final int listPreferredItemPaddingEnd = 0x7f04022d;

  public static final int listPreferredItemPaddingLeft = 0x7f04022e;

  public static final int listPreferredItemPaddingRight = 0x7f04022f;

  public static final int listPreferredItemPaddingStart = 0x7f040230;

  public static final int logo = 0x7f040231;

  public static final int logoDescription = 0x7f040232;

  public static final int materialButtonStyle = 0x7f040233;

  public static final int materialCardViewStyle = 0x7f040234;

  public static final int maxAcceleration = 0x7f040235;

  public static final int maxActionInlineWidth = 0x7f040236;

  public static final int maxButtonHeight = 0x7f040237;

  public static final int maxHeight = 0x7f040238;

  public static final int maxImageSize = 0x7f040239;

  public static final int maxVelocity = 0x7f04023a;

  public static final int maxWidth = 0x7f04023b;

  public static final int max_input_line_count = 0x7f04023c;

  public static final int measureWithLargestChild = 0x7f04023d;

  public static final int menu = 0x7f04023e;

  public static final int mhPrimaryColor = 0x7f04023f;

  public static final int mhShadowColor = 0x7f040240;

  public static final int mhShadowRadius = 0x7f040241;

  public static final int mhShowBezierWave = 0x7f040242;

  public static final int minHeight = 0x7f040243;

  public static final int minWidth = 0x7f040244;

  public static final int mock_diagonalsColor = 0x7f040245;

  public static final int mock_label = 0x7f040246;

  public static final int mock_labelBackgroundColor = 0x7f040247;

  public static final int mock_labelColor = 0x7f040248;

  public static final int mock_showDiagonals = 0x7f040249;

  public static final int mock_showLabel = 0x7f04024a;

  public static final int motionDebug = 0x7f04024b;

  public static final int motionInterpolator = 0x7f04024c;

  public static final int motionPathRotate = 0x7f04024d;

  public static final int motionProgress = 0x7f04024e;

  public static final int motionStagger = 0x7f04024f;

  public static final int motionTarget = 0x7f040250;

  public static final int motion_postLayoutCollision = 0x7f040251;

  public static final int motion_triggerOnCollision = 0x7f040252;

  public static final int moveWhenScrollAtTop = 0x7f040253;

  public static final int msvPrimaryColor = 0x7f040254;

  public static final int msvViewportHeight = 0x7f040255;

  public static final int multiChoiceItemLayout = 0x7f040256;

  public static final int navigationContentDescription = 0x7f040257;

  public static final int navigationIcon = 0x7f040258;

  public static final int navigationMode = 0x7f040259;

  public static final int navigationViewStyle = 0x7f04025a;

  public static final int nestedScrollFlags = 0x7f04025b;

  public static final int nestedScrollViewStyle = 0x7f04025c;

  public static final int numericModifiers = 0x7f04025d;

  public static final int onCross = 0x7f04025e;

  public static final int onHide = 0x7f04025f;

  public static final int onNegativeCross = 0x7f040260;

  public static final int onPositiveCross = 0x7f040261;

  public static final int onShow = 0x7f040262;

  public static final int onTouchUp = 0x7f040263;

  public static final int overlapAnchor = 0x7f040264;

  public static final int overlay = 0x7f040265;

  public static final int paddingBottomNoButtons = 0x7f040266;

  public static final int paddingEnd = 0x7f040267;

  public static final int paddingStart = 0x7f040268;

  public static final int paddingSystemWindows = 0x7f040269;

  public static final int paddingTopNoTitle = 0x7f04026a;

  public static final int panEnabled = 0x7f04026b;

  public static final int panelBackground = 0x7f04026c;

  public static final int panelMenuListTheme = 0x7f04026d;

  public static final int panelMenuListWidth = 0x7f04026e;

  public static final int passwordToggleContentDescription = 0x7f04026f;

  public static final int passwordToggleDrawable = 0x7f040270;

  public static final int passwordToggleEnabled = 0x7f040271;

  public static final int passwordToggleTint = 0x7f040272;

  public static final int passwordToggleTintMode = 0x7f040273;

  public static final int pathMotionArc = 0x7f040274;

  public static final int path_percent = 0x7f040275;

  public static final int pb_colorComplete = 0x7f040276;

  public static final int pb_colorError = 0x7f040277;

  public static final int pb_colorNormal = 0x7f040278;

  public static final int pb_colorPressed = 0x7f040279;

  public static final int pb_colorProgress = 0x7f04027a;

  public static final int pb_cornerRadius = 0x7f04027b;

  public static final int pb_textComplete = 0x7f04027c;

  public static final int pb_textError = 0x7f04027d;

  public static final int pb_textProgress = 0x7f04027e;

  public static final int percentHeight = 0x7f04027f;

  public static final int percentWidth = 0x7f040280;

  public static final int percentX = 0x7f040281;

  public static final int percentY = 0x7f040282;

  public static final int perpendicularPath_percent = 0x7f040283;

  public static final int phAccentColor = 0x7f040284;

  public static final int phPrimaryColor = 0x7f040285;

  public static final int picture_ac_preview_bottom_bg = 0x7f040286;

  public static final int picture_ac_preview_complete_textColor = 0x7f040287;

  public static final int picture_ac_preview_title_bg = 0x7f040288;

  public static final int picture_ac_preview_title_textColor = 0x7f040289;

  public static final int picture_arrow_down_icon = 0x7f04028a;

  public static final int picture_arrow_up_icon = 0x7f04028b;

  public static final int picture_bottom_bg = 0x7f04028c;

  public static final int picture_checked_style = 0x7f04028d;

  public static final int picture_complete_textColor = 0x7f04028e;

  public static final int picture_crop_status_color = 0x7f04028f;

  public static final int picture_crop_title_color = 0x7f040290;

  public static final int picture_crop_toolbar_bg = 0x7f040291;

  public static final int picture_folder_checked_dot = 0x7f040292;

  public static final int picture_leftBack_icon = 0x7f040293;

  public static final int picture_num_style = 0x7f040294;

  public static final int picture_preview_leftBack_icon = 0x7f040295;

  public static final int picture_preview_textColor = 0x7f040296;

  public static final int picture_right_textColor = 0x7f040297;

  /**
   * Here the declaration order and the value order differ. picture_statusFontColor holds
   * 0x7f040299, one above the 0x7f040298 held by picture_status_color on the next field, even
   * though it is declared first. Code must not assume a field's value can be worked out from its
   * position in this list.
   */
  public static final int picture_statusFontColor = 0x7f040299;

  /**
   * This field has the lower value of the swapped pair, 0x7f040298, which is 2130969240 in decimal
   * (2130968576 + 664).
   */
  public static final int picture_status_color = 0x7f040298;

  public static final int picture_style_checkNumMode = 0x7f04029a;

  public static final int picture_style_numComplete = 0x7f04029b;

  public static final int picture_title_textColor = 0x7f04029c;

  public static final int pivotAnchor = 0x7f04029d;

  public static final int placeholder_emptyVisibility = 0x7f04029e;

  public static final int play_bg_line_color = 0x7f04029f;

  public static final int play_bg_line_width = 0x7f0402a0;

  public static final int play_line_color = 0x7f0402a1;

  public static final int play_line_width = 0x7f0402a2;

  public static final int played_ad_marker_color = 0x7f0402a3;

  public static final int played_color = 0x7f0402a4;

  public static final int player_layout_id = 0x7f0402a5;

  public static final int popupMenuStyle = 0x7f0402a6;

  public static final int popupTheme = 0x7f0402a7;

  public static final int popupWindowStyle = 0x7f0402a8;

  public static final int preserveIconSpacing = 0x7f0402a9;

  public static final int pressedTranslationZ = 0x7f0402aa;

  public static final int price_view_decimal_precision = 0x7f0402ab;

  public static final int price_view_main_price_text_color = 0x7f0402ac;

  public static final int price_view_main_price_text_size = 0x7f0402ad;

  public static final int price_view_preview_price = 0x7f0402ae;

  public static final int price_view_rounding = 0x7f0402af;

  public static final int price_view_sub_price_text_color = 0x7f0402b0;

  public static final int price_view_sub_price_text_size = 0x7f0402b1;

  public static final int price_view_symbol = 0x7f0402b2;

  public static final int price_view_symbol_text_color = 0x7f0402b3;

  public static final int price_view_symbol_text_size = 0x7f0402b4;

  public static final int progressBarPadding = 0x7f0402b5;

  public static final int progressBarStyle = 0x7f0402b6;

  public static final int progress_background_color = 0x7f0402b7;

  public static final int progress_blur_radius = 0x7f0402b8;

  public static final int progress_blur_style = 0x7f0402b9;

  public static final int progress_end_color = 0x7f0402ba;

  public static final int progress_shader = 0x7f0402bb;

  public static final int progress_start_color = 0x7f0402bc;

  public static final int progress_start_degree = 0x7f0402bd;

  public static final int progress_stroke_cap = 0x7f0402be;

  public static final int progress_stroke_width = 0x7f0402bf;

  public static final int progress_style = 0x7f0402c0;

  public static final int progress_text_color = 0x7f0402c1;

  public static final int progress_text_size = 0x7f0402c2;

  public static final int queryBackground = 0x7f0402c3;

  public static final int queryHint = 0x7f0402c4;

  public static final int queryPatterns = 0x7f0402c5;

  public static final int quickScaleEnabled = 0x7f0402c6;

  public static final int radioButtonStyle = 0x7f0402c7;

  public static final int ratingBarStyle = 0x7f0402c8;

  public static final int ratingBarStyleIndicator = 0x7f0402c9;

  public static final int ratingBarStyleSmall = 0x7f0402ca;

  public static final int recyclerViewStyle = 0x7f0402cb;

  public static final int region_heightLessThan = 0x7f0402cc;

  public static final int region_heightMoreThan = 0x7f0402cd;

  public static final int region_widthLessThan = 0x7f0402ce;

  public static final int region_widthMoreThan = 0x7f0402cf;

  public static final int repeat_toggle_modes = 0x7f0402d0;

  public static final int resize_mode = 0x7f0402d1;

  public static final int reverseLayout = 0x7f0402d2;

  public static final int rewind_increment = 0x7f0402d3;

  public static final int rippleColor = 0x7f0402d4;

  public static final int rl_scale = 0x7f0402d5;

  public static final int round = 0x7f0402d6;

  public static final int roundPercent = 0x7f0402d7;

  public static final int saturation = 0x7f0402d8;

  public static final int scrimAnimationDuration = 0x7f0402d9;

  public static final int scrimBackground = 0x7f0402da;

  public static final int scrimVisibleHeightTrigger = 0x7f0402db;

  public static final int scroll_time = 0x7f0402dc;

  public static final int scrubber_color = 0x7f0402dd;

  public static final int scrubber_disabled_size = 0x7f0402de;

  public static final int scrubber_dragged_size = 0x7f0402df;

  public static final int scrubber_drawable = 0x7f0402e0;

  public static final int scrubber_enabled_size = 0x7f0402e1;

  public static final int searchHintIcon = 0x7f0402e2;

  public static final int searchIcon = 0x7f0402e3;

  public static final int searchViewStyle = 0x7f0402e4;

  public static final int seekBarStyle = 0x7f0402e5;

  public static final int selectableItemBackground = 0x7f0402e6;

  public static final int selectableItemBackgroundBorderless = 0x7f0402e7;

  public static final int setting_item_2_icon = 0x7f0402e8;

  public static final int setting_item_2_text = 0x7f0402e9;

  public static final int setting_item_3_icon = 0x7f0402ea;

  public static final int setting_item_3_text = 0x7f0402eb;

  public static final int setting_item_left_icon = 0x7f0402ec;

  public static final int setting_item_right_icon = 0x7f0402ed;

  public static final int setting_item_subtitle = 0x7f0402ee;

  public static final int setting_item_subtitle_text_size = 0x7f0402ef;

  public static final int setting_item_support_subtitle = 0x7f0402f0;

  public static final int setting_item_support_unread_count = 0x7f0402f1;

  public static final int setting_item_title_text = 0x7f0402f2;

  public static final int setting_item_title_text_color = 0x7f0402f3;

  public static final int setting_item_title_text_size = 0x7f0402f4;

  public static final int shhDropHeight = 0x7f0402f5;

  public static final int shhEnableFadeAnimation = 0x7f0402f6;

  public static final int shhLineWidth = 0x7f0402f7;

  public static final int shhText = 0x7f0402f8;

  public static final int shortcutMatchRequired = 0x7f0402f9;

  public static final int showAsAction = 0x7f0402fa;

  public static final int showDividers = 0x7f0402fb;

  public static final int showMotionSpec = 0x7f0402fc;

  public static final int showPaths = 0x7f0402fd;

  public static final int showText = 0x7f0402fe;

  public static final int showTitle = 0x7f0402ff;

  public static final int show_buffering = 0x7f040300;

  public static final int show_shuffle_button = 0x7f040301;

  public static final int show_timeout = 0x7f040302;

  public static final int shutter_background_color = 0x7f040303;

  public static final int sign_in_item_view_award_des = 0x7f040304;

  public static final int sign_in_item_view_award_img = 0x7f040305;

  public static final int sign_in_item_view_day = 0x7f040306;

  public static final int singleChoiceItemLayout = 0x7f040307;

  public static final int singleLine = 0x7f040308;

  public static final int singleSelection = 0x7f040309;

  public static final int sizePercent = 0x7f04030a;

  public static final int snackbarButtonStyle = 0x7f04030b;

  public static final int snackbarStyle = 0x7f04030c;

  public static final int spanCount = 0x7f04030d;

  public static final int spinBars = 0x7f04030e;

  public static final int spinnerDropDownItemStyle = 0x7f04030f;

  public static final int spinnerStyle = 0x7f040310;

  public static final int spinner_toolbar_left_icon = 0x7f040311;

  public static final int spinner_toolbar_left_text = 0x7f040312;

  public static final int spinner_toolbar_left_text_color = 0x7f040313;

  public static final int spinner_toolbar_right_icon = 0x7f040314;

  public static final int spinner_toolbar_right_text = 0x7f040315;

  public static final int spinner_toolbar_right_text_color = 0x7f040316;

  public static final int spinner_toolbar_title_text = 0x7f040317;

  public static final int spinner_toolbar_title_text_color = 0x7f040318;

  public static final int splitTrack = 0x7f040319;

  public static final int srcCompat = 0x7f04031a;

  public static final int srlAccentColor = 0x7f04031b;

  public static final int srlAnimatingColor = 0x7f04031c;

  public static final int srlClassicsSpinnerStyle = 0x7f04031d;

  public static final int srlDisableContentWhenLoading = 0x7f04031e;

  public static final int srlDisableContentWhenRefresh = 0x7f04031f;

  public static final int srlDragRate = 0x7f040320;

  public static final int srlDrawableArrow = 0x7f040321;

  public static final int srlDrawableArrowSize = 0x7f040322;

  public static final int srlDrawableMarginRight = 0x7f040323;

  public static final int srlDrawableProgress = 0x7f040324;

  public static final int srlDrawableProgressSize = 0x7f040325;

  public static final int srlDrawableSize = 0x7f040326;

  public static final int srlEnableAutoLoadMore = 0x7f040327;

  public static final int srlEnableClipFooterWhenFixedBehind = 0x7f040328;

  public static final int srlEnableClipHeaderWhenFixedBehind = 0x7f040329;

  public static final int srlEnableFooterFollowWhenLoadFinished = 0x7f04032a;

  public static final int srlEnableFooterFollowWhenNoMoreData = 0x7f04032b;

  public static final int srlEnableFooterTranslationContent = 0x7f04032c;

  public static final int srlEnableHeaderTranslationContent = 0x7f04032d;

  public static final int srlEnableHorizontalDrag = 0x7f04032e;

  public static final int srlEnableLastTime = 0x7f04032f;

  public static final int srlEnableLoadMore = 0x7f040330;

  public static final int srlEnableLoadMoreWhenContentNotFull = 0x7f040331;

  public static final int srlEnableNestedScrolling = 0x7f040332;

  public static final int srlEnableOverScrollBounce = 0x7f040333;

  public static final int srlEnableOverScrollDrag = 0x7f040334;

  public static final int srlEnablePreviewInEditMode = 0x7f040335;

  public static final int srlEnablePullToCloseTwoLevel = 0x7f040336;

  public static final int srlEnablePureScrollMode = 0x7f040337;

  public static final int srlEnableRefresh = 0x7f040338;

  public static final int srlEnableScrollContentWhenLoaded = 0x7f040339;

  public static final int srlEnableScrollContentWhenRefreshed = 0x7f04033a;

  public static final int srlEnableTwoLevel = 0x7f04033b;

  public static final int srlFinishDuration = 0x7f04033c;

  public static final int srlFixedFooterViewId = 0x7f04033d;

  public static final int srlFixedHeaderViewId = 0x7f04033e;

  public static final int srlFloorDuration = 0x7f04033f;

  public static final int srlFloorRage = 0x7f040340;

  public static final int srlFooterHeight = 0x7f040341;

  public static final int srlFooterInsetStart = 0x7f040342;

  public static final int srlFooterMaxDragRate = 0x7f040343;

  public static final int srlFooterTranslationViewId = 0x7f040344;

  public static final int srlFooterTriggerRate = 0x7f040345;

  public static final int srlHeaderHeight = 0x7f040346;

  public static final int srlHeaderInsetStart = 0x7f040347;

  public static final int srlHeaderMaxDragRate = 0x7f040348;

  public static final int srlHeaderTranslationViewId = 0x7f040349;

  public static final int srlHeaderTriggerRate = 0x7f04034a;

  public static final int srlMaxRage = 0x7f04034b;

  public static final int srlNormalColor = 0x7f04034c;

  public static final int srlPrimaryColor = 0x7f04034d;

  public static final int srlReboundDuration = 0x7f04034e;

  public static final int srlRefreshRage = 0x7f04034f;

  public static final int srlTextFailed = 0x7f040350;

  public static final int srlTextFinish = 0x7f040351;

  public static final int srlTextLoading = 0x7f040352;

  public static final int srlTextNothing = 0x7f040353;

  public static final int srlTextPulling = 0x7f040354;

  public static final int srlTextRefreshing = 0x7f040355;

  public static final int srlTextRelease = 0x7f040356;

  public static final int srlTextSecondary = 0x7f040357;

  public static final int srlTextSizeTime = 0x7f040358;

  public static final int srlTextSizeTitle = 0x7f040359;

  public static final int srlTextTimeMarginTop = 0x7f04035a;

  public static final int srlTextUpdate = 0x7f04035b;

  public static final int ssrc = 0x7f04035c;

  public static final int stackFromEnd = 0x7f04035d;

  public static final int staggered = 0x7f04035e;

  public static final int state_above_anchor = 0x7f04035f;

  public static final int state_collapsed = 0x7f040360;

  public static final int state_collapsible = 0x7f040361;

  public static final int state_liftable = 0x7f040362;

  public static final int state_lifted = 0x7f040363;

  public static final int statusBarBackground = 0x7f040364;

  public static final int statusBarScrim = 0x7f040365;

  public static final int strokeColor = 0x7f040366;

  public static final int strokeWidth = 0x7f040367;

  public static final int subMenuArrow = 0x7f040368;

  public static final int submitBackground = 0x7f040369;

  public static final int subtitle = 0x7f04036a;

  public static final int subtitleTextAppearance = 0x7f04036b;

  public static final int subtitleTextColor = 0x7f04036c;

  public static final int subtitleTextStyle = 0x7f04036d;

  public static final int suggestionRowLayout = 0x7f04036e;

  public static final int surface_type = 0x7f04036f;

  public static final int switchMinWidth = 0x7f040370;

  public static final int switchPadding = 0x7f040371;

  public static final int switchStyle = 0x7f040372;

  public static final int switchTextAppearance = 0x7f040373;

  public static final int tabBackground = 0x7f040374;

  public static final int tabContentStart = 0x7f040375;

  public static final int tabGravity = 0x7f040376;

  public static final int tabIconTint = 0x7f040377;

  public static final int tabIconTintMode = 0x7f040378;

  public static final int tabIndicator = 0x7f040379;

  public static final int tabIndicatorAnimationDuration = 0x7f04037a;

  public static final int tabIndicatorColor = 0x7f04037b;

  public static final int tabIndicatorFullWidth = 0x7f04037c;

  public static final int tabIndicatorGravity = 0x7f04037d;

  public static final int tabIndicatorHeight = 0x7f04037e;

  public static final int tabInlineLabel = 0x7f04037f;

  public static final int tabMaxWidth = 0x7f040380;

  public static final int tabMinWidth = 0x7f040381;

  public static final int tabMode = 0x7f040382;

  public static final int tabPadding = 0x7f040383;

  public static final int tabPaddingBottom = 0x7f040384;

  public static final int tabPaddingEnd = 0x7f040385;

  public static final int tabPaddingStart = 0x7f040386;

  public static final int tabPaddingTop = 0x7f040387;

  public static final int tabRippleColor = 0x7f040388;

  public static final int tabSelectedTextColor = 0x7f040389;

  public static final int tabStyle = 0x7f04038a;

  public static final int tabTextAppearance = 0x7f04038b;

  public static final int tabTextColor = 0x7f04038c;

  public static final int tabUnboundedRipple = 0x7f04038d;

  public static final int tab_type = 0x7f04038e;

  public static final int targetId = 0x7f04038f;

  public static final int telltales_tailColor = 0x7f040390;

  public static final int telltales_tailScale = 0x7f040391;

  public static final int telltales_velocityMode = 0x7f040392;

  public static final int textAllCaps = 0x7f040393;

  public static final int textAppearanceBody1 = 0x7f040394;

  public static final int textAppearanceBody2 = 0x7f040395;

  public static final int textAppearanceButton = 0x7f040396;

  public static final int textAppearanceCaption = 0x7f040397;

  public static final int textAppearanceHeadline1 = 0x7f040398;

  public static final int textAppearanceHeadline2 = 0x7f040399;

  public static final int textAppearanceHeadline3 = 0x7f04039a;

  public static final int textAppearanceHeadline4 = 0x7f04039b;

  public static final int textAppearanceHeadline5 = 0x7f04039c;

  public static final int textAppearanceHeadline6 = 0x7f04039d;

  public static final int textAppearanceLargePopupMenu = 0x7f04039e;

  public static final int textAppearanceListItem = 0x7f04039f;

  public static final int textAppearanceListItemSecondary = 0x7f0403a0;

  public static final int textAppearanceListItemSmall = 0x7f0403a1;

  public static final int textAppearanceOverline = 0x7f0403a2;

  public static final int textAppearancePopupMenuHeader = 0x7f0403a3;

  public static final int textAppearanceSearchResultSubtitle = 0x7f0403a4;

  public static final int textAppearanceSearchResultTitle = 0x7f0403a5;

  public static final int textAppearanceSmallPopupMenu = 0x7f0403a6;

  public static final int textAppearanceSubtitle1 = 0x7f0403a7;

  public static final int textAppearanceSubtitle2 = 0x7f0403a8;

  public static final int textColorAlertDialogListItem = 0x7f0403a9;

  public static final int textColorSearchUrl = 0x7f0403aa;

  public static final int textEndPadding = 0x7f0403ab;

  public static final int textInputStyle = 0x7f0403ac;

  public static final int textLocale = 0x7f0403ad;

  public static final int textStartPadding = 0x7f0403ae;

  public static final int text_view_toolbar_left_icon = 0x7f0403af;

  public static final int text_view_toolbar_left_text = 0x7f0403b0;

  public static final int text_view_toolbar_left_text_color = 0x7f0403b1;

  public static final int text_view_toolbar_right_icon = 0x7f0403b2;

  public static final int text_view_toolbar_right_text = 0x7f0403b3;

  public static final int text_view_toolbar_right_text_color = 0x7f0403b4;

  public static final int text_view_toolbar_title_text = 0x7f0403b5;

  public static final int text_view_toolbar_title_text_color = 0x7f0403b6;

  public static final int thPrimaryColor = 0x7f0403b7;

  public static final int theme = 0x7f0403b8;

  public static final int thickness = 0x7f0403b9;

  public static final int thumbTextPadding = 0x7f0403ba;

  public static final int thumbTint = 0x7f0403bb;

  public static final int thumbTintMode = 0x7f0403bc;

  public static final int tickMark = 0x7f0403bd;

  public static final int tickMarkTint = 0x7f0403be;

  public static final int tickMarkTintMode = 0x7f0403bf;

  public static final int tileBackgroundColor = 0x7f0403c0;

  public static final int time_bar_min_update_interval = 0x7f0403c1;

  public static final int tint = 0x7f0403c2;

  public static final int tintMode = 0x7f0403c3;

  public static final int title = 0x7f0403c4;

  public static final int titleEnabled = 0x7f0403c5;

  public static final int titleMargin = 0x7f0403c6;

  public static final int titleMarginBottom = 0x7f0403c7;

  public static final int titleMarginEnd = 0x7f0403c8;

  public static final int titleMarginStart = 0x7f0403c9;

  public static final int titleMarginTop = 0x7f0403ca;

  public static final int titleMargins = 0x7f0403cb;

  public static final int titleTextAppearance = 0x7f0403cc;

  public static final int titleTextColor = 0x7f0403cd;

  public static final int titleTextStyle = 0x7f0403ce;

  public static final int title_background = 0x7f0403cf;

  public static final int title_height = 0x7f0403d0;

  public static final int title_textcolor = 0x7f0403d1;

  public static final int title_textsize = 0x7f0403d2;

  public static final int title_view_icon = 0x7f0403d3;

  public static final int title_view_sub_text = 0x7f0403d4;

  public static final int title_view_support_sub_text = 0x7f0403d5;

  public static final int title_view_text = 0x7f0403d6;

  public static final int toolbarId = 0x7f0403d7;

  public static final int toolbarNavigationButtonStyle = 0x7f0403d8;

  public static final int toolbarStyle = 0x7f0403d9;

  public static final int tooltipForegroundColor = 0x7f0403da;

  public static final int tooltipFrameBackground = 0x7f0403db;

  public static final int tooltipText = 0x7f0403dc;

  public static final int touchAnchorId = 0x7f0403dd;

  public static final int touchAnchorSide = 0x7f0403de;

  public static final int touchRegionId = 0x7f0403df;

  public static final int touch_target_height = 0x7f0403e0;

  public static final int track = 0x7f0403e1;

  public static final int trackTint = 0x7f0403e2;

  public static final int trackTintMode = 0x7f0403e3;

  public static final int transitionDisable = 0x7f0403e4;

  public static final int transitionEasing = 0x7f0403e5;

  public static final int transitionFlags = 0x7f0403e6;

  public static final int transitionPathRotate = 0x7f0403e7;

  public static final int triggerId = 0x7f0403e8;

  public static final int triggerReceiver = 0x7f0403e9;

  public static final int triggerSlack = 0x7f0403ea;

  public static final int ttcIndex = 0x7f0403eb;

  public static final int ucrop_artv_ratio_title = 0x7f0403ec;

  public static final int ucrop_artv_ratio_x = 0x7f0403ed;

  public static final int ucrop_artv_ratio_y = 0x7f0403ee;

  public static final int ucrop_aspect_ratio_x = 0x7f0403ef;

  public static final int ucrop_aspect_ratio_y = 0x7f0403f0;

  public static final int ucrop_circle_dimmed_layer = 0x7f0403f1;

  public static final int ucrop_dimmed_color = 0x7f0403f2;

  public static final int ucrop_frame_color = 0x7f0403f3;

  public static final int ucrop_frame_stroke_size = 0x7f0403f4;

  public static final int ucrop_grid_color = 0x7f0403f5;

  public static final int ucrop_grid_column_count = 0x7f0403f6;

  public static final int ucrop_grid_row_count = 0x7f0403f7;

  public static final int ucrop_grid_stroke_size = 0x7f0403f8;

  public static final int ucrop_show_frame = 0x7f0403f9;

  public static final int ucrop_show_grid = 0x7f0403fa;

  public static final int ucrop_show_oval_crop_frame = 0x7f0403fb;

  public static final int unplayed_color = 0x7f0403fc;

  public static final int useCompatPadding = 0x7f0403fd;

  public static final int use_artwork = 0x7f0403fe;

  public static final int use_controller = 0x7f0403ff;

  public static final int user_information_view_text_color = 0x7f040400;

  public static final int viewInflaterClass = 0x7f040401;

  public static final int visibilityMode = 0x7f040402;

  public static final int voiceIcon = 0x7f040403;

  public static final int warmth = 0x7f040404;

  public static final int waveDecay = 0x7f040405;

  public static final int waveOffset = 0x7f040406;

  public static final int wavePeriod = 0x7f040407;

  public static final int waveShape = 0x7f040408;

  public static final int waveVariesBy = 0x7f040409;

  public static final int windowActionBar = 0x7f04040a;

  public static final int windowActionBarOverlay = 0x7f04040b;

  public static final int windowActionModeOverlay = 0x7f04040c;

  public static final int windowFixedHeightMajor = 0x7f04040d;

  public static final int windowFixedHeightMinor = 0x7f04040e;

  public static final int windowFixedWidthMajor = 0x7f04040f;

  public static final int windowFixedWidthMinor = 0x7f040410;

  public static final int windowMinWidthMajor = 0x7f040411;

  public static final int windowMinWidthMinor = 0x7f040412;

  public static final int windowNoTitle = 0x7f040413;

  public static final int wshAccentColor = 0x7f040414;

  public static final int wshPrimaryColor = 0x7f040415;

  public static final int wshShadowColor = 0x7f040416;

  public static final int wshShadowRadius = 0x7f040417;

  /**
   * This is the highest value in the table, 0x7f040418, which is 2130969624 in decimal (2130968576
   * + 1048). The class declares 1049 such fields in all. Because callers hold copies of these
   * constants, changing a value here only reaches classes that are recompiled against the changed
   * table.
   */
  public static final int zoomEnabled = 0x7f040418;

  /**
   * The empty private constructor blocks `new R$attr()` from outside the class. Together with the
   * final modifier, this keeps the class a pure holder of static constants.
   */
  private R$attr() {
  }
}
