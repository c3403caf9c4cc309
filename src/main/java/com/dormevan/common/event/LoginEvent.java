/*
 * Stateless marker message; receivers react to its type alone.
 */
package com.dormevan.common.event;

import java.io.Serializable;

public final class LoginEvent implements Serializable {
}
