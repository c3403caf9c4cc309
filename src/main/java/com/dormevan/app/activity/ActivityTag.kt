package com.dormevan.app.activity

/**
 * Top-level tag built from BaseActivity's simple name.
 */
val TAG: String = BaseActivity::class.java.simpleName

/** The form BaseActivity and UpdateCheckObserver read [TAG] in. */
object ActivityTag {
    fun getTag(): String = TAG
}
