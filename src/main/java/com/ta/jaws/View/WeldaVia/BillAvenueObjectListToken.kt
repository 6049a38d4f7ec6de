/*
 * Captures the full generic type ArrayList<BillAvenueObject> so Gson can build a typed list.
 */
package com.ta.jaws.View.WeldaVia

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.WeldaVia.BillAvenueObject

/**
 * Subclassing keeps the type argument, which erasure would otherwise drop at runtime.
 */
class BillAvenueObjectListToken : TypeToken<ArrayList<BillAvenueObject>>()
