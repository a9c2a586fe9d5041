/*
 * Stateless display helpers, mostly extensions. They turn epoch seconds into dates, amounts into
 * two-decimal strings with a ￥ prefix, and durations and sizes into unit strings. They also render
 * HTML as Spanned and copy text to the clipboard. formatDate builds on formatDateTime, and
 * formatCents builds on formatForDisplay.
 */
package com.ralvovio.demo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

object PriceFormatter {
    fun Context?.copyToClipboard(label: String) {
        val manager = this?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        manager?.setPrimaryClip(ClipData.newPlainText("text", label))
    }

    fun Long?.formatDateTime(): String {
        // Null counts as 0. Seconds are scaled to milliseconds and formatted in the default time
        // zone and locale.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date((this ?: 0L) * 1000))
    }

    fun formatDate(seconds: Long?): String {
        // The date part of formatDateTime, from epoch seconds.
        return seconds.formatDateTime().substringBefore(' ')
    }

    fun Double.formatForDisplay(): String {
        // BigDecimal(Double) keeps the exact binary value, so 1.005 gives ￥1.00, not ￥1.01.
        return "￥${BigDecimal(this).setScale(2, BigDecimal.ROUND_HALF_UP)}"
    }

    fun Long.formatMillis(): String? {
        // 500 gives 500ms, 1500 gives 1.5Kms with one decimal, and from 10000 integer division
        // drops the remainder, so 12345 gives 12Kms.
        if (this < 1000) {
            return "${this}ms"
        } else if (this < 10000) {
            return BigDecimal.valueOf(this.toFloat() / 1000.0).setScale(
                1, BigDecimal.ROUND_HALF_DOWN
            ).toString() + "Kms"
        }
        return "${this / 1000}Kms"
    }

    fun Long.formatSeconds(): String? {
        // Each part is zero-padded below 10, so 3725 gives 01:02:05, and hours above 99 keep all
        // their digits.
        val hour = (this / 3600).toInt()
        val minute = (this % 3600 / 60).toInt()
        val second = (this % 60).toInt()
        val strHour = (if (hour < 10) "0$hour" else hour).toString()
        val strMinute = (if (minute < 10) "0$minute" else minute).toString()
        val strSecond = (if (second < 10) "0$second" else second).toString()
        return "$strHour:$strMinute:$strSecond"
    }

    fun Int.formatCents(): String {
        return (this.toDouble() / 100).formatForDisplay()
    }

    fun Long.formatFileSize(): String {
        // The value is divided by 1024 once before the thresholds, so 2048 gives 2.00MB and
        // 3145728 gives 3.00GB.
        val aMb = this / 1024.0
        return if (aMb < 1024) {
            BigDecimal(aMb).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "MB"
        } else if (aMb < 1024 * 1024) {
            BigDecimal(aMb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "GB"
        } else {
            BigDecimal(aMb / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "TB"
        }
    }

    fun fromHtml(source: String?): Spanned? {
        // Null or an empty string returns an empty span.
        if (source.isNullOrEmpty()) {
            return SpannableString("")
        }
        // Newlines become <br/> because HTML parsing folds them into spaces. The two-argument
        // fromHtml exists only from API 24, so older versions use the one-argument form.
        val newSource: String? = source?.replace("\n", "<br/>")
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Html.fromHtml(newSource)
        } else {
            Html.fromHtml(newSource, Html.FROM_HTML_MODE_COMPACT)
        }
    }
}
