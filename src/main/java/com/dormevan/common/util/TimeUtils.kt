/*
 * Turns Unix timestamps in seconds and durations into display strings: a pattern-based date, a
 * relative-time label and mm:ss clock text. Seconds are multiplied by 1000 before use because
 * SimpleDateFormat and System.currentTimeMillis work in milliseconds.
 */
package com.dormevan.common.util

import com.dormevan.common.Tracker
import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtils {

    enum class TimeFormat(val pattern: String) {
        MM_DD_HH_MM("yyyy年MM月dd日 HH:mm"),
        YYYY_MM_DD_HH_MM("yyyy年MM月dd日 HH:mm"),
        YYYY_MM_DD_HH_MM2("yyyy年MM月dd日 HH:mm"),
        YYYY_MM_DD("yyyy-MM-dd")
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the device's default locale and time
     * zone.
     */
    fun formatTime(timeFormat: TimeFormat, time: Long) =
        SimpleDateFormat(timeFormat.pattern, Locale.getDefault()).format(time * 1000)

    fun getRelativeTime(time: Long): String {
        val currentTime = System.currentTimeMillis()
        val discoverTime = time * 1000
        Tracker.logError(
            "TimeUtils", "time = $time  discoverTime = $discoverTime"
        )

        val differenceMillis = currentTime - discoverTime
        val minuteMillis = 60 * 1000
        val hourMillis = 60 * minuteMillis
        val dayMillis = 24 * hourMillis

        // Branches are tested in order using integer division. Example: 5400000 ms is under a day
        // and gives 1 hour. A difference of 24 to 47 hours gives the single-day label. A future
        // time gives a negative difference and lands in the first branch.
        return when {
            differenceMillis < minuteMillis -> "刚刚"
            differenceMillis < hourMillis -> "${differenceMillis / minuteMillis}分钟前"
            differenceMillis < dayMillis -> "${differenceMillis / hourMillis}小时前"
            else -> {
                val days = differenceMillis / dayMillis
                if (1L == days) "昨天" else "${days}天前"
            }
        }
    }

    /**
     * Example: 125 seconds gives 2 minutes and 5 seconds, each padded to two digits as "02:05".
     * Minutes are not capped, so 6000 seconds gives "100:00".
     */
    fun formatMinutesSeconds(seconds:Long): String {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60

        return String.format("%s:%s",if (minutes < 10) "0$minutes" else "$minutes",if (remainingSeconds < 10) "0$remainingSeconds" else "$remainingSeconds")
    }

    /**
     * Works like formatMinutesSeconds after truncating to whole seconds, so 59999 ms shows
     * "00:59".
     */
    fun formatMillisToMinutes(totalMillis : Long ): String {
        val totalSeconds = totalMillis / 1000
        val minutes = totalSeconds / 60
        val remainingSeconds = totalSeconds % 60

        return String.format("%s:%s",if (minutes < 10) "0$minutes" else "$minutes",if (remainingSeconds < 10) "0$remainingSeconds" else "$remainingSeconds")
    }
}
