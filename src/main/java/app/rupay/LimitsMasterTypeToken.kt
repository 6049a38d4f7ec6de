/*
 * Keeps the List<LimitsMaster?> type at runtime so Gson can parse JSON arrays.
 */
package app.rupay

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Rupay.LimitsMaster

internal class LimitsMasterTypeToken : TypeToken<List<LimitsMaster?>?>()
