/*
 * Declares one back-press hook, onBackPressed, returning a Boolean result.
 */
package com.zaldavio.kutility.base

interface BackBtnFragment {

    fun onBackPressed(): Boolean

}
