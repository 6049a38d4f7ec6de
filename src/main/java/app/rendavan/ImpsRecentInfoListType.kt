/*
 * Holds the full generic nullable list type so Gson can deserialize recent transfer entries.
 */
package app.rendavan

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.RendaVan.BankTransferRecentsResponseInfo

internal class ImpsRecentInfoListType : TypeToken<List<BankTransferRecentsResponseInfo?>?>()
