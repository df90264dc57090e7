/*
 * Reports the event named Call2App, carrying only the inherited country parameter.
 */
package com.zaldavio.kutility.metrica

import android.content.Context

import java.io.Serializable

class OutgoingCallApp(context: Context) : BaseEvent(context), Serializable{
    @Transient
    override val eventName = "Call2App"
}
