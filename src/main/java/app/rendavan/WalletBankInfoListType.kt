/*
 * Gson type token letting a JSON array parse into beneficiary info.
 */
package app.rendavan

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo

class WalletBankInfoListType : TypeToken<List<WalletBankBenefiacryResponseInfo>>()
