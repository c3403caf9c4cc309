package com.dormevan.common.event;

import java.io.Serializable;

/**
 * 跳转登录事件
 */
public final class ToLoginEvent implements Serializable {
}
