/*
 * Reports each start and stop to the activity listener held by Config.instance, so Config.instance
 * must already be constructed.
 */
package com.melrodor.base

import com.zaldavio.kutility.base.BaseMvpActivity

abstract class BaseChatMvpActivity: BaseMvpActivity() {

    override fun onStart() {
        super.onStart()
        Config.instance.getActivityListener()?.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        Config.instance.getActivityListener()?.onStop(this)
    }
}
