/*
 * Subclassing TypeToken keeps List<UpdateBankDetailsInfo> intact for Gson despite type erasure.
 */
package app.profile

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Profile.UpdateBankDetailsInfo

class BankDetailsInfoListToken : TypeToken<List<UpdateBankDetailsInfo>>()
