/*
 * Lifecycle hooks that BaseChatMvpActivity calls from its own onStart and onStop.
 */
package com.melrodor.base

import android.support.v7.app.AppCompatActivity

interface ChatActivityListener {
    fun onStart(activity: AppCompatActivity)
    fun onStop(activity: AppCompatActivity)
}
