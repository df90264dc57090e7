/*
 * Converts epoch-millisecond timestamps and UTC text into chat display strings: clock times, a
 * yesterday label, day headers, last-seen text and minute:second durations. Each call builds its
 * own Calendar and SimpleDateFormat in the device's default time zone, and the object keeps no
 * fields. The UTC string helpers parse and shift the text by the local offset, then format it,
 * yielding "--/--" for null input.
 */
package com.melrodor.utils

import android.content.Context

import com.melrodor.chat.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    fun toChatTime(time: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time

        val aTime = StringBuilder()
        // Hours come from HOUR_OF_DAY, so the result is 24-hour, for example 9:05 becomes "09:05".
        val minutes = cal[Calendar.MINUTE]
        aTime.append(formatTimeWithLeadingZero(cal[Calendar.HOUR_OF_DAY])).append(":")
                .append(formatTimeWithLeadingZero(minutes))
        return aTime.toString()
    }

    fun toMinutesSeconds(time: Int): String {
        // Example: 125 seconds gives m 2 and s 5, so "02:05". Minutes are not capped, so 3725
        // gives "62:05".
        val m = time / 60
        val s = time - m * 60
        return formatTimeWithLeadingZero(m) + ":" + formatTimeWithLeadingZero(s)
    }

    private fun formatTimeWithLeadingZero(time: Int): String {
        return if (time < 10) {
            String.format("0%s", time)
        } else {
            time.toString()
        }
    }

    fun formatLastMessageTime(context: Context, time: Long): String {
        val timeFormat = SimpleDateFormat("HH:mm")

        val instance = Calendar.getInstance()
        val date = Date(time)
        val calendarMess = date.toCalendar()

        // Adding the zone and DST offsets to UTC millis and then dividing by 86,400,000 ms gives a
        // local-day index. A difference of 0 shows the time, 1 shows the yesterday label, and any
        // other value, including a negative one, shows the date.
        val day = { c: Calendar -> (c.timeInMillis + c[Calendar.ZONE_OFFSET] + c[Calendar.DST_OFFSET]) / 86400000 }
        return when ((day(instance) - day(calendarMess)).toInt()) {
            0 -> timeFormat.format(date)
            1 -> context.resources.getString(R.string.label_yesterday)
            else -> formatDay(time)
        }
    }

    fun formatDay(time: Long): String {
        val dayFormat = SimpleDateFormat("dd.MM.yy")
        val instance = Calendar.getInstance()
        instance.timeInMillis = time

        return dayFormat.format(instance.time)
    }

    fun formatDayForChatHeaders(time: Long): String {
        val dayFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())
        val fullFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
        val instance = Calendar.getInstance()
        val timeDate = Calendar.getInstance()
        timeDate.timeInMillis = time

        // Dates in the current year show day and month name in the default locale. Other dates
        // fall back to the numeric form with a two-digit year.
        return if (timeDate[Calendar.YEAR] == instance[Calendar.YEAR]) {
            dayFormat.format(timeDate.time)
        } else {
            fullFormat.format(timeDate.time)
        }
    }

    @Throws(ParseException::class)
    fun UTC2Local(utcTimeStr: String?): Date? {
        if (utcTimeStr == null) return null

        // Locale.ENGLISH keeps the numeric parsing independent of the device locale.
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

        val tz = Calendar.getInstance().timeZone
        val date = timeFormat.parse(utcTimeStr)
        val offset = tz.getOffset(date.time)
        return Date(date.time + offset)
    }

    @Throws(ParseException::class)
    fun UTC2LocalString(utcTimeStr: String?) = UTC2LocalString(UTC2Local(utcTimeStr))

    @Throws(ParseException::class)
    fun UTC2LocalStringFull(utcTimeStr: String?) = UTC2LocalStringFull(UTC2Local(utcTimeStr))

    fun UTC2LocalString(utcTime: Date?): String {
        // This form has no year, unlike UTC2LocalStringFull.
        val timeFormat = SimpleDateFormat("dd.MM HH:mm:ss")
        return utcTime?.let { timeFormat.format(it) } ?: "--/--"
    }

    fun UTC2LocalStringFull(utcTime: Date?): String {
        val timeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
        return utcTime?.let { timeFormat.format(it) } ?: "--/--"
    }

    fun formatLastSeen(time: Long): String {
        val timeFormatApp = SimpleDateFormat("HH:mm", Locale.getDefault())
        val fullFormatApp = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault())
        val date = Calendar.getInstance()
        val instance = Calendar.getInstance()

        date.timeInMillis = time

        // A different calendar day, detected by a differing year or day-of-year, shows the full
        // date with the time. The same day shows only HH:mm.
        return if (instance[Calendar.YEAR] != date[Calendar.YEAR]
                || instance[Calendar.DAY_OF_YEAR] != date[Calendar.DAY_OF_YEAR]) {
            fullFormatApp.format(date.time)
        } else {
            timeFormatApp.format(date.time)
        }
    }
}
