package com.dormevan.app.enums;

import java.io.Serializable;

/**
 * scheme跳转指令
 */
public enum SchemeAction implements Serializable {
    BIND_MI_PAN("dormevan://bind/mipan"),//绑定米U盘
    /**
     * This and OPEN_APP_HOME_DISCOVER carry the same URI, so the string alone cannot tell them
     * apart; only the constant itself can.
     */
    OPEN_APP_HOME_VIP("dormevan://open/home"),//打开会员tab
    OPEN_APP_HOME_DISCOVER("dormevan://open/home"),//打开发现tab
    OPEN_APP_DISCOVER_DETAILS("dormevan://open/discoverDetails"),//发现详情页

    OPEN_APP_FANS_LIST("dormevan://open/fansList"),//粉丝列表
    OPEN_APP_MY_DISCOVER_EARNING("dormevan://open/myDiscoverEarning"),//发现文章收益详情
    OPEN_APP_WEB("dormevan://open/h5"),
    OPEN_APP_PERSONAL_INFORMATION("dormevan://open/personalInformation"),//个人信息
    OPEN_APP_VIP_ALBUM("dormevan://open/vipAlbum"),//会员图册详情
    OPEN_APP_VIP_VIDEO("dormevan://open/vipVideo"),//会员视频详情
    OPEN_APP_VIP_LIVE("dormevan://open/vipLive"),//会员直播列表
    OPEN_APP_EDIT_USER_INFO("dormevan://open/editUserInfo"),//编辑个人信息
    OPEN_APP_VIP_CENTER("dormevan://open/vipCenter"),//会员中心
    OPEN_MARKET("dormevan://open/market");//应用市场

    private final String scheme;

    SchemeAction(String scheme) {
        this.scheme = scheme;
    }
}
