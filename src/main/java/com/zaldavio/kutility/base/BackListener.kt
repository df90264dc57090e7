/*
 * Declares one back hook, onBack, that returns a Boolean result.
 */
package com.zaldavio.kutility.base

interface BackListener {

    fun onBack(): Boolean

}
