/*
 * Reports CallDuration with Duration, an int StatParam that toBundle stores as an int.
 */
package com.zaldavio.kutility.metrica

import android.content.Context

import java.io.Serializable

import kotlin.jvm.JvmField

class CallDurationEvent(context: Context,@StatParam @JvmField val Duration: Int) : BaseEvent(context), Serializable{
    @Transient
    override val eventName = "CallDuration"
}
