/*
 * Request body for a collect call; type defaults to "1" unless set.
 */
package com.dormevan.network.body

/**
 * collect
 *
 */
class CollectBody {
    var token: String? = null
    var type: String = "1"
    var album_id: String? = null
}
