package com.dormevan.network.body

/**
 * 手机短信登录
 */
class LoginByCaptchaBody(private val phone: String? = null, private val captcha: String? = null)
