package app.rendavan

import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.LoadMoney.UserLimits

// ------------------------------------------------------------------
// #region Gson type tokens
// ------------------------------------------------------------------
class UserLimitsListType : TypeToken<List<UserLimits>>()
// #endregion
