/*
 * Carries one user's account details read from JSON by Gson, as 21 String fields each bound to an
 * exact key. Every field is mutable through its own getter and setter pair, and the constructor
 * fills all of them in one call. Identifiers such as the ID, role and place IDs stay as text, so
 * no number parsing or range checks happen here.
 */
package com.ta.jaws.Model.Login;

import com.google.gson.annotations.SerializedName;

public final class MerchantUserDetails {

    @SerializedName("AgencyCode")
    private String AgencyCode;

    /**
     * Argument order follows the parameter list, not the order the fields are declared in; since
     * all 21 are String, a swapped pair compiles without error and silently mixes fields.
     */
    public MerchantUserDetails(String agencyCode, String agencyName, String barcodeEncodeDecodeKey, String createdBy, String departmentID, String designation, String districtID, String durationFrom, String durationTo, String emailId, String id, String mandalID, String mobileNumber, String name, String portalAccess, String roleId, String ssoMemberId, String stateId, String statusTypeId, String userName, String villageId) {
        AgencyCode = agencyCode;
        AgencyName = agencyName;
        BarcodeEncodeDecodeKey = barcodeEncodeDecodeKey;
        CreatedBy = createdBy;
        DepartmentID = departmentID;
        Designation = designation;
        DistrictID = districtID;
        DurationFrom = durationFrom;
        DurationTo = durationTo;
        // The parameter emailId is stored in Email_ID, whose JSON key keeps the underscore.
        Email_ID = emailId;
        ID = id;
        MandalID = mandalID;
        Mobile_Number = mobileNumber;
        Name = name;
        PortalAccess = portalAccess;
        // The roleId argument goes to Role_ID, and statusTypeId goes to StatusType_ID a few lines
        // below, again matching underscore keys.
        Role_ID = roleId;
        SSOMemberID = ssoMemberId;
        StateID = stateId;
        StatusType_ID = statusTypeId;
        UserName = userName;
        VillageID = villageId;
    }

    public final String getAgencyCode() {
        return this.AgencyCode;
    }

    public final void setAgencyCode(String s) {
      
        this.AgencyCode = s;
    }

    public final String getAgencyName() {
        return this.AgencyName;
    }

    public final void setAgencyName(String s) {
       
        this.AgencyName = s;
    }

    /**
     * Returns the "BarcodeEncodeDecodeKey" text exactly as received; this class neither reads nor
     * changes it.
     */
    public final String getBarcodeEncodeDecodeKey() {
        return this.BarcodeEncodeDecodeKey;
    }

    public final void setBarcodeEncodeDecodeKey(String s) {
    
        this.BarcodeEncodeDecodeKey = s;
    }

    public final String getCreatedBy() {
        return this.CreatedBy;
    }

    public final void setCreatedBy(String s) {
     
        this.CreatedBy = s;
    }

    public final String getDepartmentID() {
        return this.DepartmentID;
    }

    public final void setDepartmentID(String s) {
    
        this.DepartmentID = s;
    }

    public final String getDesignation() {
        return this.Designation;
    }

    public final void setDesignation(String s) {
    
        this.Designation = s;
    }

    public final String getDistrictID() {
        return this.DistrictID;
    }

    public final void setDistrictID(String s) {
     
        this.DistrictID = s;
    }

    /**
     * DurationFrom and DurationTo are plain strings, so any date format is kept as sent and
     * nothing checks that one comes before the other.
     */
    public final String getDurationFrom() {
        return this.DurationFrom;
    }

    public final void setDurationFrom(String s) {
   
        this.DurationFrom = s;
    }

    public final String getDurationTo() {
        return this.DurationTo;
    }

    public final void setDurationTo(String s) {
   
        this.DurationTo = s;
    }

    public final String getEmail_ID() {
        return this.Email_ID;
    }

    public final void setEmail_ID(String s) {
     
        this.Email_ID = s;
    }

    /**
     * Getter for the "ID" key; it is separate from SSOMemberID and from UserName, which have their
     * own keys.
     */
    public final String getID() {
        return this.ID;
    }

    public final void setID(String s) {
  
        this.ID = s;
    }

    public final String getMandalID() {
        return this.MandalID;
    }

    public final void setMandalID(String s) {
  
        this.MandalID = s;
    }

    public final String getMobile_Number() {
        return this.Mobile_Number;
    }

    /**
     * Like every setter here, it accepts null or empty text without checking.
     */
    public final void setMobile_Number(String s) {
        this.Mobile_Number = s;
    }

    public final String getName() {
        return this.Name;
    }

    public final void setName(String s) {

        this.Name = s;
    }

    public final String getPortalAccess() {
        return this.PortalAccess;
    }

    public final void setPortalAccess(String s) {

        this.PortalAccess = s;
    }

    public final String getRole_ID() {
        return this.Role_ID;
    }

    public final void setRole_ID(String s) {

        this.Role_ID = s;
    }

    public final String getSSOMemberID() {
        return this.SSOMemberID;
    }

    public final void setSSOMemberID(String s) {

        this.SSOMemberID = s;
    }

    public final String getStateID() {
        return this.StateID;
    }

    public final void setStateID(String s) {

        this.StateID = s;
    }

    public final String getStatusType_ID() {
        return this.StatusType_ID;
    }

    public final void setStatusType_ID(String s) {

        this.StatusType_ID = s;
    }

    public final String getUserName() {
        return this.UserName;
    }

    public final void setUserName(String s) {

        this.UserName = s;
    }

    public final String getVillageID() {
        return this.VillageID;
    }

    public final void setVillageID(String s) {

        this.VillageID = s;
    }

    /**
     * The fields are declared after the methods, but the order does not matter to Gson, which
     * matches each field by the key in its annotation.
     */
    @SerializedName("Mobile_Number")
    private String Mobile_Number;

    @SerializedName("Name")
    private String Name;

    @SerializedName("PortalAccess")
    private String PortalAccess;

    @SerializedName("Role_ID")
    private String Role_ID;

    /**
     * Matched only by the exact key "SSOMemberID", including its capital letters.
     */
    @SerializedName("SSOMemberID")
    private  String SSOMemberID;

    @SerializedName("StateID")
    private  String StateID;

    @SerializedName("StatusType_ID")
    private String StatusType_ID;

    @SerializedName("UserName")
    private String UserName;

    @SerializedName("VillageID")
    private String VillageID;

    @SerializedName("AgencyName")
    private String AgencyName;

    @SerializedName("BarcodeEncodeDecodeKey")
    private  String BarcodeEncodeDecodeKey;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    @SerializedName("DepartmentID")
    private String DepartmentID;

    @SerializedName("Designation")
    private String Designation;

    @SerializedName("DistrictID")
    private String DistrictID;

    @SerializedName("DurationFrom")
    private String DurationFrom;

    @SerializedName("DurationTo")
    private String DurationTo;

    @SerializedName("Email_ID")
    private String Email_ID;

    /**
     * The key is uppercase "ID", so a lowercase "id" in the JSON would not fill this field.
     */
    @SerializedName("ID")
    private String ID;

    /**
     * The last of the 21 mapped fields; any new field needs its own annotation, plus a constructor
     * argument if callers build instances directly.
     */
    @SerializedName("MandalID")
    private  String MandalID;
}
