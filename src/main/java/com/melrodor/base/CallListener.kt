/*
 * Call actions passed to Config. Config also accepts a null listener.
 */
package com.melrodor.base

interface CallListener {
    fun makeCall(phone: String)
    fun makeVideoCall(phone: String)
    fun cannotMakeCall()
}
