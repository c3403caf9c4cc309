package com.dormevan.network.body

/**
 * 验证码
 */
class GetCaptchaBody(private val phone: String? = null)
