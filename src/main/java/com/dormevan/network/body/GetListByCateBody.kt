/*
 * Paged request body for one category, starting at page 1 with 20 rows.
 */
package com.dormevan.network.body

import java.io.Serializable

class GetListByCateBody : Serializable {
    var token: String? = null
    var cate_id: String? = null
    var page: Int = 1
    var page_rows: String = "20"

    var type: String? = "1"
}
