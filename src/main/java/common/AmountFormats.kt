/*
 * Holds one shared DecimalFormat: 1234.5 formats as 1234.50, and 7 as 7.00.
 */
package common

import java.text.DecimalFormat

/**
 * The amount format shared by the statement rows: always two fraction digits, no grouping.
 */
class AmountFormats {
    companion object {
        val decimalFormat: DecimalFormat = DecimalFormat("0.00")
    }
}
