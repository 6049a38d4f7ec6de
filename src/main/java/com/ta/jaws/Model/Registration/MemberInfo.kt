package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

data class MemberInfo(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("enrId")
    var EnrolledID: String?,
    @SerializedName("Family_addressEng")
    var familyAdressEnglish: String?,
    @SerializedName("janaadhaarId")
    var JanaadharId: String?,
    @SerializedName("nameEng")
    var nameEnglish: String?,
    @SerializedName("nameHnd")
    var nameHindi: String?,
    @SerializedName("gender")
    var Gender: String?,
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
    var Age: String?,
    @SerializedName("maritalStatus")
    var maritalStatus: String?,
    @SerializedName("jan_mid")
    var janAadhaarMID: String?,
    @SerializedName("aadhar")
    var Aadhaar: String?,
    @SerializedName("eid")
    var EID: String?,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("acc")
    var AccountNo: String?,
    @SerializedName("bankName")
    var BankName: String?,
    @SerializedName("ifsc")
    var IFSC: String?,
    @SerializedName("bankBranch")
    var bankBranch: String?,
    @SerializedName("micr")
    var MICR: String?,
    @SerializedName("voterId")
    var VoterId: String?,
    @SerializedName("panNo")
    var PanNumber: String?,
    @SerializedName("passport")
    var Passport: String?,
    @SerializedName("dlNo")
    var DLNumber: String?,
    @SerializedName("email")
    var Email: String?,
    @SerializedName("qualification")
    var Qualification: String?,
    @SerializedName("relationTyp")
    var relationType: String?,
    @SerializedName("disability")
    var Disability: String?,
    @SerializedName("income")
    var Income: String?,
    @SerializedName("occupation")
    var Occupation: String?,
    @SerializedName("isorphan")
    var isOrphan: String?,
    @SerializedName("isStateGovtEmp")
    var isStateGovtEmp: String?,
    @SerializedName("rghs_no")
    var rghs_no: String?,

    @SerializedName("disabilityPercentage")
    var DisabilityPercentage: String?,
    @SerializedName("disabilityType")
    var DisabilityType: String?,
    @SerializedName("caste")
    var Caste: String?,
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
