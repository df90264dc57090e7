/*
 * Serializable error payload contract exposing a numeric code and message text.
 */
package com.zaldavio.kutility.network

import java.io.Serializable

interface NetworkError: Serializable {
    var code: Int
    var message:String
}
