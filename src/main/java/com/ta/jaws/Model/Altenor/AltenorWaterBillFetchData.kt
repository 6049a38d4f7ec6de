package com.ta.jaws.Model.Altenor

/**
 * Holds one LableName and LableValue pair, both declared non-null String.
 */
data class AltenorWaterBillFetchData(
    val LableName: String,
    val LableValue: String
)
