/*
 * Exposes an optional string resource id to use as a screen title.
 */
package com.zaldavio.kutility.base

import android.support.annotation.StringRes

interface HasTitle {
    @get:StringRes
    val title : Int?
}
