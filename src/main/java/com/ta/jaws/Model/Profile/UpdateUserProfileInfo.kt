/*
 * Holds a user profile record that Gson builds from a JSON response and that Kotlin code then
 * reads property by property. Each @SerializedName value is the exact JSON key, so a property can
 * be renamed in Kotlin without changing the wire format as long as its annotation stays. Only
 * responseData and decryptionkey are var; every other property is read-only once Gson has filled
 * it. Many values that look numeric or date-like, such as Balance, LedgerBalance,
 * dailyUsageCapCount and LastCreditOn, are typed String, so callers must parse them themselves.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has no default value. Gson fills the fields by reflection and
 * leaves any key missing from the JSON as null, so callers must null-check each value before use.
 * Some flags are Boolean?, such as LoginEnable, IsTPINEnabled and isMobileNumberVerified, while
 * Is_KYC_Done and isUsageCapEnabled are String?, so those two are compared as text rather than as
 * booleans. Because this is a data class, equals, hashCode and copy cover all constructor
 * properties. Two instances that differ only in UnreadNotificationCount are therefore not equal.
 */
data class UpdateUserProfileInfo(

    @SerializedName("Data")
    var responseData: String?,

    @SerializedName("Skey")
    var decryptionkey: String?,

    @SerializedName("AccountNo")
    val AccountNo: String?,

    @SerializedName("AndroidVersionCode")
    val AndroidVersionCode: String?,

    @SerializedName("AndroidVersionName")
    val AndroidVersionName: String?,

    @SerializedName("Balance")
    val Balance: String?,

    @SerializedName("CitizenServiceCenterID")
    val CitizenServiceCenterID: String?,

    @SerializedName("CreatedBy")
    val CreatedBy: String?,

    @SerializedName("Created_Date")
    val Created_Date: String?,

    @SerializedName("CurrAddCountry")
    val CurrAddCountry: String?,

    @SerializedName("CurrAddDistrict")
    val CurrAddDistrict: String?,

    @SerializedName("CurrAddDoorNo")
    val CurrAddDoorNo: String?,

    @SerializedName("CurrAddIsApproved")
    val CurrAddIsApproved: Boolean?,

    @SerializedName("CurrAddLandmark")
    val CurrAddLandmark: String?,

    @SerializedName("CurrAddLocality")
    val CurrAddLocality: String?,

    @SerializedName("CurrAddPincode")
    val CurrAddPincode: String?,

    @SerializedName("CurrAddState")
    val CurrAddState: String?,

    @SerializedName("CurrAddStreet")
    val CurrAddStreet: String?,

    @SerializedName("CurrAddVTC")
    val CurrAddVTC: String?,

    @SerializedName("CustOf")
    val CustOf: String?,

    @SerializedName("DOPCustomerID")
    val DOPCustomerID: String?,

    @SerializedName("DOPSavingsAcNo")
    val DOPSavingsAcNo: String?,

    @SerializedName("DailyUsageCapAmount")
    val dailyUsageCapAmount: String?,

    @SerializedName("DailyUsageCapCount")
    val dailyUsageCapCount: String?,

    @SerializedName("DistributorCode")
    val DistributorCode: String?,

    @SerializedName("DurationFrom")
    val DurationFrom: String?,

    @SerializedName("DurationTill")
    val DurationTill: String?,

    @SerializedName("FirstName")
    val FirstName: String?,

    @SerializedName("GeoLocation")
    val GeoLocation: String?,

    @SerializedName("ID")
    val ID: String?,

    @SerializedName("IOSVersionCode")
    val IOSVersionCode: String?,

    @SerializedName("IOSVersionName")
    val IOSVersionName: String?,

    @SerializedName("IncomeType")
    val IncomeType: String?,

    @SerializedName("IsInAppOTPEnable")
    val IsInAppOTPEnable: Boolean?,

    @SerializedName("IsTPINEnabled")
    val IsTPINEnabled: Boolean?,

    @SerializedName("Is_Distributor")
    val Is_Distributor: Boolean?,

    @SerializedName("Is_KYC_Done")
    val Is_KYC_Done: String?,

    @SerializedName("LanguageCode")
    val LanguageCode: String?,

    @SerializedName("LastCreditAmount")
    val LastCreditAmount: String?,

    @SerializedName("LastCreditOn")
    val LastCreditOn: String?,

    @SerializedName("LastDebitAmount")
    val LastDebitAmount: String?,

    @SerializedName("LastDebitOn")
    val LastDebitOn: String?,

    @SerializedName("LastName")
    val LastName: String?,

    @SerializedName("LastPasswordSetOn")
    val LastPasswordSetOn: String?,

    @SerializedName("LedgerBalance")
    val LedgerBalance: String?,

    @SerializedName("LoginEnable")
    val LoginEnable: Boolean?,

    @SerializedName("MMID")
    val MMID: String?,

    @SerializedName("MPIN_encrypt")
    val MPIN_encrypt: String?,

    @SerializedName("MemberID")
    val MemberID: String?,

    @SerializedName("MobileNumber")
    val MobileNumber: String?,

    @SerializedName("NameOnCard")
    val NameOnCard: String?,

    @SerializedName("OccupationType")
    val OccupationType: String?,

    @SerializedName("PAN")
    val PAN: String?,

    @SerializedName("PANNAME")
    val PANNAME: String?,

    @SerializedName("PDBankAccountHolderName")
    val PDBankAccountHolderName: String?,

    @SerializedName("PDBankAccountNo")
    val PDBankAccountNo: String?,

    @SerializedName("PDBankIFSC")
    val PDBankIFSC: String?,

    @SerializedName("PDBankName")
    val PDBankName: String?,

    @SerializedName("PDWalletMobile")
    val PDWalletMobile: String?,

    @SerializedName("PIN_Is_Reset")
    val PIN_Is_Reset: String?,

    @SerializedName("POA")
    val POA: String?,

    @SerializedName("POAType")
    val POAType: String?,

    @SerializedName("POAVerified")
    val POAVerified: String?,

    @SerializedName("POI")
    val POI: String?,

    @SerializedName("POIType")
    val POIType: String?,

    @SerializedName("POIVerified")
    val POIVerified: String?,

    @SerializedName("PhoneNo")
    val PhoneNo: String?,

    @SerializedName("Photo")
    val Photo: String?,

    @SerializedName("PlatForm")
    val PlatForm: String?,

    @SerializedName("Poaco")
    val Poaco: String?,

    @SerializedName("Poadist")
    val Poadist: String?,

    @SerializedName("Poahouse")
    val Poahouse: String?,

    @SerializedName("Poalm")
    val Poalm: String?,

    @SerializedName("Poaloc")
    val Poaloc: String?,

    @SerializedName("Poapc")
    val Poapc: String?,

    @SerializedName("Poapo")
    val Poapo: String?,

    @SerializedName("Poastate")
    val Poastate: String?,

    @SerializedName("Poastreet")
    val Poastreet: String?,

    @SerializedName("Poasubdist")
    val Poasubdist: String?,

    @SerializedName("Poavtc")
    val Poavtc: String?,

    @SerializedName("PoavtcCode")
    val PoavtcCode: String?,

    @SerializedName("Poidob")
    val Poidob: String?,

    @SerializedName("Poiemail")
    val Poiemail: String?,

    @SerializedName("Poigender")
    val Poigender: String?,

    @SerializedName("Poiname")
    val Poiname: String?,

    @SerializedName("Poiphone")
    val Poiphone: String?,

    @SerializedName("RegisteredbyMobile")
    val RegisteredbyMobile: String?,

    @SerializedName("RegistrationTypeID")
    val RegistrationTypeID: String?,

    @SerializedName("RiskStatus")
    val RiskStatus: String?,

    @SerializedName("SSOID")
    val SSOID: String?,

    @SerializedName("Salt")
    val Salt: String?,

    @SerializedName("SecurityAnswer")
    val SecurityAnswer: String?,

    @SerializedName("SecurityQuestion")
    val SecurityQuestion: String?,

    @SerializedName("StatusType_ID")
    val StatusType_ID: String?,

    @SerializedName("TPIN")
    val TPIN: String?,

    @SerializedName("TPIN_encrypt")
    val TPIN_encrypt: String?,

    @SerializedName("UPIDeviceID")
    val UPIDeviceID: String?,

    @SerializedName("UPIVPA")
    val UPIVPA: String?,

    @SerializedName("UnreadNotificationCount")
    val UnreadNotificationCount: String?,

    @SerializedName("UpdatedBy")
    val UpdatedBy: String?,

    @SerializedName("UpdatedDate")
    val UpdatedDate: String?,

    @SerializedName("WalletTypeID")
    val WalletTypeID: String?,

    @SerializedName("WalletUpgradationDate")
    val WalletUpgradationDate: String?,

    @SerializedName("isEmailIDVerified")
    val isEmailIDVerified: Boolean?,

    @SerializedName("isMobileNumberVerified")
    val isMobileNumberVerified: Boolean?,

    @SerializedName("isUsageCapEnabled")
    val isUsageCapEnabled: String?





)
