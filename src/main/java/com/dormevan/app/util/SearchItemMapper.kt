/*
 * Copies a search result's album id, title, cover URL, duration, price and free flag onto a new
 * MediaEntity, so search hits can be used wherever media items are expected.
 */
package com.dormevan.app.util

import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.SearchItemEntity

object SearchItemMapper{
    fun toMediaEntity(searchItemEntity:SearchItemEntity): MediaEntity {
        return MediaEntity().apply {
            id=searchItemEntity.album_id
            title=searchItemEntity.album_title
            thumb=searchItemEntity.cover_url
            duration=searchItemEntity.duration_2
            price=searchItemEntity.price
            isfree=searchItemEntity.isfree
            // The buy flag is copied only when is_buy() returns non-null; otherwise the new entity
            // keeps its default.
            searchItemEntity.is_buy()?.let { set_buy(it) }
        }
    }
}
