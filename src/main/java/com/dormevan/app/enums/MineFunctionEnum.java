/*
 * Defines the entries of the personal page's function grid, each pairing a display label with an
 * icon drawable. Declaration order fixes the sequence returned by values(), and the two getters
 * expose label and icon for rendering.
 */
package com.dormevan.app.enums;

import androidx.annotation.DrawableRes;

import com.bjgroup.meizuji.R;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * 我的页面功能
 */
public enum MineFunctionEnum {
    RECHARGE("充值", R.mipmap.icon_setting_item_1),
    EARNINGS("收益", R.mipmap.icon_setting_item_2),
    POPULARIZE("推广", R.mipmap.icon_setting_item_3),
    VIP_CENTER("会员", R.mipmap.icon_setting_item_4),

    MY_BOUGHT("我的购买", R.mipmap.icon_setting_item_5),
    MY_FAVORITES("我的收藏", R.mipmap.icon_setting_item_6),
    MY_PUBLISHED("我的发布", R.mipmap.icon_setting_item_7),
    MY_ASSIGNMENT("我的任务", R.mipmap.icon_setting_item_8),
    JOIN_IN_US("原创入驻", R.mipmap.icon_setting_item_9),

    SETTINGS("设置", R.mipmap.icon_setting_item_10);

    @NotNull
    private final String title;
    @DrawableRes
    private final int iconRes;

    /**
     * The annotation only tells static analysis the constructor has no side effects beyond setting
     * its fields.
     */
    @Contract(pure = true)
    MineFunctionEnum(@NotNull String title, @DrawableRes int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    @DrawableRes
    public final int getIconRes() {
        return this.iconRes;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

}
