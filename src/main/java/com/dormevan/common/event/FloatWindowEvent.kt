/*
 * Serializable event that carries a floating-window status and an optional message.
 */
package com.dormevan.common.event

import java.io.Serializable

class FloatWindowEvent(val status: Status, val message: String? = null) : Serializable {
    enum class Status {
        OPEN, CLOSE, UPLOADING
    }
}
