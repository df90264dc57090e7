/*
 * Reports the CreateChat event, carrying only the country parameter from BaseEvent.
 */
package com.zaldavio.kutility.metrica

import android.content.Context

import java.io.Serializable

class CreateChatEvent(context: Context) : BaseEvent(context), Serializable{
    @Transient
    override val eventName = "CreateChat"
}
