/*
 * Marker message with no state; its type alone is the signal.
 */
package com.dormevan.common.event;

import java.io.Serializable;

public final class InvalidLogin implements Serializable {
}
