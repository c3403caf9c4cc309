/*
 * Enumerates analytics tracking events, each constant carrying a snake_case event name equal to
 * its constant name in lower case. Names group by screen prefix: home navigation and top tabs,
 * member home filters, discover feed actions, mine page entries, settings, login, album preview
 * purchase paths, sign-in, follow recommendations and assignments.
 */
package com.dormevan.app.track;

/**
 * 埋点事件列表
 */
public enum TrackEventId {

    /**
     * Bottom navigation tab events come first, then the top tabs of the member home.
     */
    HOME_NAV_TAB_VIP("home_nav_tab_vip"),
    HOME_NAV_TAB_DISCOVER("home_nav_tab_discover"),
    HOME_NAV_TAB_FOLLOW("home_nav_tab_follow"),
    HOME_NAV_TAB_MINE("home_nav_tab_mine"),
    HOME_TOP_TAB_ALBUM("home_top_tab_album"),
    HOME_TOP_TAB_VIDEO("home_top_tab_video"),
    HOME_VIP_CATE("home_vip_cate"),
    HOME_TOP_TAB_LIVE("home_top_tab_live"),
    HOME_SEARCH("home_search"), //搜索框
    HOME_VIP_ALBUM_FILTER("home_vip_album_filter"),
    HOME_VIP_VIDEO_FILTER("home_vip_video_filter"),
    HOME_VIP_LIVE_FILTER("home_vip_live_filter"),
    HOME_BANNER("home_banner"), //会员首页活动
    HOME_DISCOVER_NOTIFICATION_BUTTON("home_discover_notification_button"),
    HOME_DISCOVER_PUBLISH_BUTTON("home_discover_publish_button"),
    HOME_DISCOVER_FILTER("home_discover_filter"), //发现顶部筛选
    HOME_DISCOVER_KISS("home_discover_kiss"), //发现点赞
    HOME_DISCOVER_COMMENT("home_discover_comment"),
    HOME_DISCOVER_SHARE("home_discover_share"),
    HOME_MINE_VIP_CENTER("home_mine_vip_center"), //我的会员中心
    HOME_MINE_SHARE("home_mine_share"), //我的分享
    HOME_MINE_RECHARGE("home_mine_recharge"), //我的充值
    HOME_MINE_SHARE_PERSONAL_PAGE("home_mine_share_personal_page"), //我的分享个人主页
    HOME_MINE_MY_PAID("home_mine_my_paid"), //我的已付费
    HOME_MINE_MY_COLLECTIONS("home_mine_my_collections"), //我的收藏
    HOME_MINE_MY_EARNINGS("home_mine_my_earnings"), //我的收益
    SETTING_FEEDBACK("setting_feedback"), //意见反馈
    LOGIN_PAGE_GET_CAPTCHA("login_page_get_captcha"), //登录页面获取验证码
    LOGIN_PAGE_LOGIN_BUTTON("login_page_login_button"), //登录页面登录
    /**
     * Preview events cover the paths out of an album preview: unlocking, opening VIP, using a free
     * coupon, single purchase, collecting and sharing.
     */
    PREVIEW_ALBUM_UNLOCK_BUTTON("preview_album_unlock_button"), //图册预览支付
    PREVIEW_OPEN_VIP_CENTER("preview_open_vip_center"), //图册预览开通VIP
    PREVIEW_USE_FREE_COUPON("preview_use_free_coupon"), //图册预览使用免费券
    PREVIEW_SINGLE_BUY("preview_single_buy"), //图册预览单个购买
    PREVIEW_VIP_COLLECTION("preview_vip_collection"),
    PREVIEW_VIP_SHARE("preview_vip_share"),
    HOME_MINE_VIP_CENTER_BUY("home_mine_vip_center_buy"), //VIP中心购买
    BUTTON_SIGN_IN("button_sign_in"),
    HOME_FOLLOW_RECOMMEND_FOLLOW("home_follow_recommend_follow"),
    HOME_FOLLOW_RECOMMEND_REFRESH("home_follow_recommend_refresh"),

    /**
     * Assignment events on the mine page, for the records list and the action.
     */
    HOME_MINE_ASSIGNMENT_RECORDS("home_mine_assignment_records"),
    HOME_MINE_ASSIGNMENT_ACTION("home_mine_assignment_action");

    /**
     * Private with no getter here, so only code inside this enum can read the name.
     */
    private final String eventName;

    /**
     * The parameter is named eventId but is stored in eventName.
     */
    TrackEventId(String eventId){
        this.eventName = eventId;
    }
}
