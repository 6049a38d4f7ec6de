/*
 * Holds the version-check reply that Gson builds from JSON, binding each property to the key named
 * in its SerializedName annotation.
 */
package com.ta.jaws.Model.Splash

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, so absent keys stay null and the force-update flags arrive as
 * text rather than booleans.
 */
data class VersionCheckResponse (

	@SerializedName("Data") var responseData : String?,
	@SerializedName("Skey") var decryptionkey : String?,
	@SerializedName("Message") var message : String?,
	@SerializedName("Response_Code") var responseCode : String?,
	@SerializedName("CurrentVersion") var currentVersion : String?,

	@SerializedName("VersionCode") var versionCode : String?,
	@SerializedName("IsForceUpdateNeeded_Andriod") var isForceUpdateNeeded_Andriod : String?,
	@SerializedName("IsForceUpdateNeeded_IOS") var isForceUpdateNeeded_IOS : String?

)
