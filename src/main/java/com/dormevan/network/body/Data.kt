/*
 * Wraps one string as a request body under the field data.
 */
package com.dormevan.network.body

class Data(private val data: String)
