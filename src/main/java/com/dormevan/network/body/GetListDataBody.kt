/*
 * Open base class for paged list request bodies, defaulting to page 1, 20 rows and is_page set to
 * 1.
 */
package com.dormevan.network.body

import java.io.Serializable

open class GetListDataBody : Serializable {
    var token: String? = null
    var uid: String? = null
    var id: String? = null
    var is_page = 1
    var page = 1
    var page_rows: String = "20"
}
