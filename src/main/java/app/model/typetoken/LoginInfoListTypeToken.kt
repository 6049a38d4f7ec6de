/*
 * Captures the generic type List<LoginInfo> as a Gson TypeToken.
 */
package app.model.typetoken

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Login.LoginInfo

 class LoginInfoListTypeToken internal constructor() : TypeToken<List<LoginInfo>>()
