/*
 * Subclassing TypeToken keeps List<UpdateUserProfileInfo> intact for Gson despite type erasure.
 */
package app.profile

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Profile.UpdateUserProfileInfo

class ProfileInfoListToken : TypeToken<List<UpdateUserProfileInfo>>()
