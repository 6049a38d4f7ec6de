package com.ta.jaws.Model.Altenor

/**
 * One LableName/LableValue pair; both are declared as non-null String.
 */
data class ElectricityBillFetchData(
    val LableName: String,
    val LableValue: String
)
