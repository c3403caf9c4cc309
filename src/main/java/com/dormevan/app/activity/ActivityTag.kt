package com.dormevan.app.activity

/**
 * Top-level tag built from BaseActivity's simple name.
 */
val TAG: String = BaseActivity::class.java.simpleName
