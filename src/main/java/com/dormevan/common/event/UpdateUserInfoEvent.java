package com.dormevan.common.event;

import java.io.Serializable;

/**
 * 更新用户信息事件
 */
public final class UpdateUserInfoEvent implements Serializable {
}
