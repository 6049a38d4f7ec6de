/*
 * Holds one member record read from JSON by Gson, where each @SerializedName key maps a JSON field
 * onto a Kotlin property that often has a different name, for example Family_pin onto
 * familyPincode. Every property is a nullable String with no default, so a key missing from the
 * JSON leaves its property null instead of failing the parse. When Gson writes an instance back
 * out, it uses the annotated names again, so the JSON shape is the same in both directions.
 */
package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * Every property is typed String, and Gson's string adapter also accepts JSON numbers and booleans
 * and stores their text. So "age": 34 arrives as "34" and "isorphan": true arrives as "true", and
 * callers must parse such values themselves. As a data class, equality, hashCode and copy cover
 * all fields, and the var properties let a parsed instance be edited in place.
 */
data class MemberInfo(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("enrId")
    var enrolledID: String?,
    @SerializedName("Family_addressEng")
    var familyAdressEnglish: String?,
    @SerializedName("janaadhaarId")
    var janaadharId: String?,
    @SerializedName("nameEng")
    var nameEnglish: String?,
    @SerializedName("nameHnd")
    var nameHindi: String?,
    @SerializedName("gender")
    var gender: String?,
    @SerializedName("fnameEng")
    var fathernameEnlish: String?,
    @SerializedName("fnameHnd")
    var fathernameHindi: String?,
    @SerializedName("mnameEng")
    var mothernameEnglish: String?,
    @SerializedName("mnameHnd")
    var mothernameHindi: String?,
    @SerializedName("snameEng")
    var sonnameEnglish: String?,
    @SerializedName("snameHnd")
    var sonnameHindi: String?,
    @SerializedName("dob")
    var dateofBirth: String?,
    @SerializedName("age")
    var age: String?,
    @SerializedName("maritalStatus")
    var maritalStatus: String?,
    @SerializedName("jan_mid")
    var janAadhaarMID: String?,
    @SerializedName("aadhar")
    var aadhaar: String?,
    @SerializedName("eid")
    var eid: String?,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("acc")
    var accountNo: String?,
    @SerializedName("bankName")
    var bankName: String?,
    @SerializedName("ifsc")
    var ifsc: String?,
    @SerializedName("bankBranch")
    var bankBranch: String?,
    @SerializedName("micr")
    var micr: String?,
    @SerializedName("voterId")
    var voterId: String?,
    @SerializedName("panNo")
    var panNumber: String?,
    @SerializedName("passport")
    var passport: String?,
    @SerializedName("dlNo")
    var dlNumber: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("qualification")
    var qualification: String?,
    @SerializedName("relationTyp")
    var relationType: String?,
    @SerializedName("disability")
    var disability: String?,
    @SerializedName("income")
    var income: String?,
    @SerializedName("occupation")
    var occupation: String?,
    @SerializedName("isorphan")
    var isOrphan: String?,
    @SerializedName("isStateGovtEmp")
    var isStateGovtEmp: String?,
    @SerializedName("rghs_no")
    var rghs_no: String?,

    @SerializedName("disabilityPercentage")
    var disabilityPercentage: String?,
    @SerializedName("disabilityType")
    var disabilityType: String?,
    @SerializedName("caste")
    var caste: String?,
    @SerializedName("hof_jan_m_id")
    var hof_jan_m_id: String?,

    @SerializedName("Family_pin")
    var familyPincode: String?,
    @SerializedName("Family_districtName")
    var familyDistrictName: String?,
    @SerializedName("Family_block_city")
    var familyBlockCity: String?,
    @SerializedName("Family_gp")
    var familyGp: String?,
    @SerializedName("Family_ward")
    var familyWard: String?,
    @SerializedName("Family_village")
    var familyVillage: String?
)
