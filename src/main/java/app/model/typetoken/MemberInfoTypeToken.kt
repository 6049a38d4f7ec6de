/*
 * Wraps MemberInfo in a Gson TypeToken so its Type can be handed to Gson.
 */
package app.model.typetoken

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Registration.MemberInfo

 class MemberInfoTypeToken internal constructor() : TypeToken<MemberInfo>()
