/*
 * Base for list responses: success starts at 1, result stays null until set, and each subclass
 * fixes id.
 */
package com.melrodor.network.response

abstract class BaseArrayResponse<R> {
    open var success = 1
    open var result: List<R>? = null

    abstract val id: String
}
