/*
 * Each call returns a new DecimalFormat with pattern 0, which rounds half-even: 12.5 shows as 12,
 * and 13.5 as 14.
 */
package formatting

import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * The load-money prompts offer the shortfall rounded up to whole rupees; this shows it without
 * decimals or grouping, so the AMOUNT extra reads back as a whole number.
 */
object NumberFormats {
    @JvmStatic
    fun amountFormat(): NumberFormat = DecimalFormat("0")
}
