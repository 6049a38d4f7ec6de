/*
 * Gson maps a login payload into this class by the JSON keys named in each SerializedName
 * annotation, so a property name may differ from its key, as with CustomerProfile read into
 * loginCustomerProfile. Every property is a nullable String, so each section arrives as text and
 * is not parsed further here.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * Properties are vals, so an instance cannot change once built, and a changed value needs copy().
 * Renaming a property keeps its mapping, but editing a SerializedName string changes which JSON
 * key fills it. Keys are case-sensitive: GAS and LPGGas, INSURANCE and HealthInsurance are
 * distinct keys read into distinct properties.
 */
data class LoginInfo(
    @SerializedName("CustomerProfile")
    val loginCustomerProfile: String?,
    @SerializedName("ServicesList")
    val loginServiceList: String?,
    @SerializedName("BankMaster")
    val loginBankMaster: String?,
    @SerializedName("ResourcesList")
    val ResourcesList: String?,
    @SerializedName("RupaySecurityQuestions")
    val rupaySecurityQuestions: String?,
    @SerializedName("SubWallets")
    val subWallets: String?,
    @SerializedName("BillAvenueCategoryList")
    val BillAvenueCategoryList: String?,
    @SerializedName("Prepaid")
    val Prepaid:String?,
    @SerializedName("ElectricityBoards")
    val ElectricityBoards:String?,
    @SerializedName("DTH")
    val DTH: String?,
    @SerializedName("CreditCard")
    val CreditCard:String?,
    @SerializedName("Postpaid")
    val Postpaid:String?,
    @SerializedName("LPGGas")
    val LPGGas:String?,
    @SerializedName("GAS")
    val GAS:String?,
    @SerializedName("Internet")
    val Internet: String?,
    @SerializedName("CableTV")
    val CableTV:String?,
    @SerializedName("Fastag")
    val Fastag: String?,
    @SerializedName("HealthInsurance")
    val HealthInsurance:String?,
    @SerializedName("Hospital")
    val Hospital: String?,
    @SerializedName("HousingSociety")
    val HousingSociety:String?,
    @SerializedName("INSURANCE")
    val INSURANCE:String?,
    @SerializedName("Landline")
    val Landline:String?,
    @SerializedName("LifeInsurance")
    val LifeInsurance:String?,
    @SerializedName("LoanRepayment")
    val LoanRepayment: String?,
    @SerializedName("MunicipalTaxes")
    val MunicipalTaxes:String?,
    @SerializedName("Water")
    val Water: String?,
    @SerializedName("MunicipalServices")
    val MunicipalServices:String?,
    @SerializedName("Subscription")
    val Subscription: String?,
    @SerializedName("Weldavia_CircleList")
    val Weldavia_CircleList: String?,
    @SerializedName("AccountClosureReason")
    val AccountClosureReason: String?,
    @SerializedName("AccountClosure")
    val AccountClosure: String?
)
