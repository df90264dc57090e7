/*
 * Contract for screens that can show and hide a progress indicator.
 */
package com.zaldavio.kutility.base

interface Progressable {
    fun showProgress()

    fun hideProgress()
}
