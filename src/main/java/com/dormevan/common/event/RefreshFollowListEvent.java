package com.dormevan.common.event;

import java.io.Serializable;

/**
 * 刷新关注列表事件
 */
public final class RefreshFollowListEvent implements Serializable {
}
