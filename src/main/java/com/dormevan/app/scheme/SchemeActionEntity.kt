package com.dormevan.app.scheme

import com.dormevan.app.enums.SchemeAction
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.MediaEntity
import java.io.Serializable

/**
 * Holds the target of a scheme action; every field but schemeAction is optional and stays null unless
 * the caller sets it.
 */
class SchemeActionEntity(
    val schemeAction: SchemeAction
) : Serializable {
    // 根据用法添加元素即可
    var url: String? = null
    var title: String? = null
    var content: String? = null
    var album: AlbumEntity? = null
    var media: MediaEntity? = null
    var extra: String? = null
}
