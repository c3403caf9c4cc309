package com.dormevan.network.body

/**
 * 获取 视频/图集 详情
 *
 */
class GetMediaInfoBody(var id: String? = null) {
    /**
     * Sent alongside id; both may be null.
     */
    var token: String? = null
}
