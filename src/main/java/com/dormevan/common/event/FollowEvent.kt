/*
 * Serializable event that carries a user id and whether that user is followed, exposed through
 * isFollow.
 */
package com.dormevan.common.event

import java.io.Serializable

class FollowEvent(val uid: String, private val follow: Boolean) : Serializable {
    fun isFollow() : Boolean {
        return this.follow
    }
}
