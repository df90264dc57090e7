package com.melrodor.network.response

/**
 * Array response of the chat server's plain REST calls, which carry no method id.
 */
open class RESTBaseResponse<T> : BaseArrayResponse<T>() {
    override val id: String = ""
}
