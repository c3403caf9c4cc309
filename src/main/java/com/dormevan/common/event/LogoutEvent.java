/*
 * Empty marker message whose type alone is the signal.
 */
package com.dormevan.common.event;

import java.io.Serializable;

public final class LogoutEvent implements Serializable {
}
