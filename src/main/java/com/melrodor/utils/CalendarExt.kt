/*
 * Converts between Date and Calendar at the same instant; toCalendar sets the zone before the
 * time.
 */
package com.melrodor.utils

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

fun Date.toCalendar(timeZone: TimeZone = TimeZone.getDefault()): Calendar {
    val c = Calendar.getInstance()
    c.timeZone = timeZone
    c.timeInMillis = time
    return c
}

fun Calendar.toDate(): Date = this.time
