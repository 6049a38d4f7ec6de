/*
 * Small stateless helpers used across the app: fixed two-decimal amount text, Gson serialization
 * of a list of string maps, reformatting a date string between two SimpleDateFormat patterns,
 * building an order ID from the clock and GlobalClass.virtualAccountNumber, and grouping a card
 * number in fours. The methods share no state and can be called in any order. Only generateOrderID
 * reads global state.
 */
package com.ta.jaws.Utils.Logical

import com.google.gson.Gson
import com.ta.jaws.Utils.GlobalClass

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap

/**
 * Converters Data Operations
 */

object Converters {

    /**
     * Always two decimals and no grouping, e.g. 1234.5 gives "1234.50"; the decimal separator
     * follows the default locale.
     */
    fun ConvertDecimalFormat(Amount: Double?): String {
        val df = DecimalFormat("######0.00")
        val amt = df.format(Amount)
        return amt
    }

    /**
     * Returns an empty string if Gson throws.
     */
    fun convertArraylistofHashmaptoJSON(dataList: ArrayList<HashMap<String, String>>?): String {
        var JSONString = ""
        try {
            val gson = Gson()
            // A null list still serializes, to the four letters null, rather than throwing.
            JSONString = gson.toJson(dataList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return JSONString
    }

    /**
     * Both patterns are SimpleDateFormat patterns read in the default locale, and parsing is
     * lenient by default.
     */
    fun convertDateFormatFromOneFormatToOther(dateTOConvert: String?, currentFormat: String?, requiedFormat: String?): String? {
        var dateTOConvert = dateTOConvert
        try {
            val sdf = SimpleDateFormat(currentFormat)
            val requiredsdf = SimpleDateFormat(requiedFormat)
            // A null pattern or null input also throws inside the try, so the caller gets the
            // input back as it was.
            dateTOConvert = requiredsdf.format(sdf.parse(dateTOConvert))
        } catch (e: Exception) {
            // unparseable input is returned unchanged
        }
        return dateTOConvert
    }

    //Order ID
    fun generateOrderID(): String {

        // The ID is built from the last digit of the year, the three-digit day of the year,
        // seconds since midnight, the last seven account characters and three-digit milliseconds.
        val accountNumber = GlobalClass.virtualAccountNumber

        val sdfDay = SimpleDateFormat("DDD")
        val cal = GregorianCalendar()
        cal.gregorianChange = Date(Long.MAX_VALUE)
        val todayJD = cal.time
        val sdfYear = SimpleDateFormat("yyyy")
        val formattedYear = sdfYear.format(todayJD)
        // Gives nine digits in 24-hour time, which the substrings below slice as hours 0-2,
        // minutes 2-4, seconds 4-6 and milliseconds 6-9.
        val sdf = SimpleDateFormat("HHmmssSSS")
        val formatedTime = sdf.format(Date())
        val hours = formatedTime.substring(0, 2)
        val h = hours.toInt() * 3600 // total seconds of hours
        val mins = formatedTime.substring(2, 4)
        val m = mins.toInt() * 60    // total seconds of minutes
        val sec = formatedTime.substring(4, 6)
        val s = sec.toInt()
        val milisec = formatedTime.substring(6, 9)
        // Seconds since midnight are not zero-padded, so the ID length varies: 14:05:09.123 gives
        // 50400+300+9 = "50709", and just after midnight it is only "5".
        val total = (h + m + s).toString()
        var accountSuffix: String? = null
        // With no account number, accountSuffix stays null and the concatenation below writes the
        // text null in its place.
        if (accountNumber != null) {
            // The account number needs at least seven characters here or substring throws.
            accountSuffix = accountNumber.substring(accountNumber.length - 7)
        }
        // Only the last digit of the four-digit year is kept, so the leading digit repeats every
        // ten years.
        val lastDigitOfYear = formattedYear.substring(formattedYear.length - 1)
        // Year digit 4, day 065, total 50709, suffix 1234567 and milliseconds 123 give
        // 4065507091234567123.
        val orderIdValue = lastDigitOfYear + sdfDay.format(todayJD) + total + accountSuffix + milisec


        return orderIdValue
    }

    /**
     * Needs at least 16 characters, and anything past the 16th is dropped; "0000111122223333"
     * gives "0000 1111 2222 3333".
     */
    fun getSpacedCardNumber(cardNumber: String): String {
        val change1: String
        val change2: String
        val change3: String
        val change4: String

        change1 = cardNumber.substring(0, 4)
        change2 = cardNumber.substring(4, 8)
        change3 = cardNumber.substring(8, 12)
        change4 = cardNumber.substring(12, 16)
        return "$change1 $change2 $change3 $change4"
    }
}
