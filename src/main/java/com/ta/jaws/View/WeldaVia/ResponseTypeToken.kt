/*
 * Captures the BABillResponseObject type for Gson deserialization in loadIntentData.
 */
package com.ta.jaws.View.WeldaVia

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.WeldaVia.BABillResponseObject

internal class ResponseTypeToken : TypeToken<BABillResponseObject?>() {}
