/*
 * Gives Gson the runtime list type for parsing calendar info.
 */
package app.solvanex.status

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.VCIP.VcipCalenderInfo

internal class VcipCalenderInfoListToken : TypeToken<List<VcipCalenderInfo>>()
