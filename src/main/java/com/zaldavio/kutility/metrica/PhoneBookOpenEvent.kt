/*
 * Reports under the name PhoneBookOpenEvent, carrying only the inherited country parameter.
 */
package com.zaldavio.kutility.metrica

import android.content.Context

import java.io.Serializable

class PhoneBookOpenEvent(context: Context) : BaseEvent(context), Serializable{
    @Transient
    override val eventName = "PhoneBookOpenEvent"
}
