/*
 * Reports PaymentPay with Sum, a String StatParam that toBundle writes as text next to country.
 */
package com.zaldavio.kutility.metrica

import android.content.Context

import java.io.Serializable

import kotlin.jvm.JvmField

class PaymentPayEvent(context: Context,@StatParam @JvmField val Sum: String) : BaseEvent(context), Serializable{
    @Transient
    override val eventName = "PaymentPay"
}
