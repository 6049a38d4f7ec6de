package com.ta.jaws.View.WeldaVia

import com.ta.jaws.Model.WeldaVia.BillAvenueObject
import com.ta.jaws.Utils.GlobalClass
import kotlin.jvm.internal.Ref

/**
 * InitializeUiCoroutine.kt
 *
 * Purpose: Creates the input field for one bill parameter.
 * When the selected language is Hindi the suspending Hindi field creation is used; otherwise a plain
 * field is created together with the recent value of the parameter.
 * Important outputs: The created input field; failures while building it are ignored.
 */
internal suspend fun initializeUiCoroutine(
        list: ArrayList<BillAvenueObject?>,
        i: Int,
        screen: BillAvenueScreenTwo,
        a1Ref: Ref.IntRef,
        a2Ref: Ref.IntRef
) {
    try {
        when {
            // Case-insensitive, so "HI" also selects the Hindi path.
            GlobalClass.currentLanguage.equals("hi", ignoreCase = true) -> {
                // Both branches differ only in passing the regEx or null. The Hindi field always
                // gets the "Enter " prefix and no recent value.
                when (list[i]?.regEx != null) {
                    true -> {
                        // A null paramName, dataType or isOptional throws here; the catch below
                        // then skips this field.
                        screen.createHindiInputField(
                                list[i]!!.paramName!!,
                                "Enter " + list[i]!!.paramName,
                                i,
                                i + 100,
                                list[i]?.dataType!!,
                                a1Ref.element,
                                a2Ref.element,
                                list[i]?.regEx!!,
                                list[i]?.isOptional!!
                        )
                    }
                    false -> {
                        screen.createHindiInputField(
                                list[i]!!.paramName!!,
                                "Enter " + list[i]!!.paramName,
                                i,
                                i + 100,
                                list[i]?.dataType!!,
                                a1Ref.element,
                                a2Ref.element,
                                null,
                                list[i]?.isOptional!!
                        )
                    }
                }
            }
            else -> {
                // Case-sensitive check. "Re-enter PIN" stays as the hint unchanged, while "PIN"
                // becomes "Enter PIN".
                val fixedHint = list[i]?.paramName!!.contains("Re-enter")
                val calculatedHint = when {
                    fixedHint == true -> list[i]?.paramName.toString()
                    else -> "Enter " + list[i]?.paramName.toString()
                }
                val regEx = when {
                    list[i]?.regEx == null -> null
                    else -> list[i]?.regEx.toString()
                }
                // The second id is offset by 100, so i = 3 gives 3 and 103. recentArray needs an
                // entry at i; otherwise the field is skipped.
                screen.createInputField(
                        list[i]!!.paramName!!,
                        calculatedHint,
                        i,
                        i + 100,
                        list[i]?.dataType!!,
                        a1Ref.element,
                        a2Ref.element,
                        regEx,
                        list[i]?.isOptional!!,
                        screen.recentArray[i]
                )
            }
        }
    } catch (exception: Exception) {
        // A field that cannot be built is skipped
    }
}
