package com.dormevan.common.event;

import java.io.Serializable;

/**
 * 解锁事件
 */
public final class UnlockEvent implements Serializable {
}
