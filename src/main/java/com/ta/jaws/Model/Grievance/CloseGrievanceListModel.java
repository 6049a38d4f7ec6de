/*
 * Holds one closed-grievance record read from JSON by Gson, together with a "Data"/"Skey" string
 * pair. Each field is bound to an exact JSON key by @SerializedName. Only the Data and Skey values
 * can change after construction, through their setters. Every other field is final, filled by the
 * constructor or by Gson from the matching key, and read back through plain getters.
 */
package com.ta.jaws.Model.Grievance;

import com.google.gson.annotations.SerializedName;

/**
 * Has no no-argument constructor, so when Gson builds an instance it fills the fields straight
 * from JSON keys instead of calling the 26-argument constructor below.
 */
public final class CloseGrievanceListModel {

    /**
     * The Java field name differs from its JSON key "Data", so the annotation alone controls the
     * mapping; renaming the field is harmless, but changing the key string stops the value from
     * being read.
     */
    @SerializedName("Data")
    private String ResponseData;

    /**
     * Read from the JSON key "Skey" and kept beside ResponseData; the two are the only mutable
     * fields in this class.
     */
    @SerializedName("Skey")
    private String Decryptionkey;

    public final String getDecryptionkey() {
        return this.Decryptionkey;
    }

    /**
     * Replaces the stored Skey value after construction; null is accepted and simply overwrites
     * the field.
     */
    public final void setDecryptionkey(String s) {
  
        this.Decryptionkey = s;
    }

    public final String getResponseData() {
        return this.ResponseData;
    }

    /**
     * Overwrites the Data string in place; no other field is touched, so the record fields stay as
     * parsed.
     */
    public final void setResponseData(String s) {
 
        this.ResponseData = s;
    }

    /**
     * From here on each field is final, so it can only be filled by the constructor or by Gson
     * from the named key; a key missing from the JSON leaves the field null.
     */
    @SerializedName("id")
    private final String id;

    @SerializedName("MobileNumber")
    private final String MobileNumber;

    @SerializedName("orderid")
    private final String orderid;

    @SerializedName("TransactionType")
    private final String TransactionType;

    @SerializedName("ComplaintLoggedBy")
    private final String ComplaintLoggedBy;

    @SerializedName("ComplaintLoggedDate")
    private final String ComplaintLoggedDate;

    @SerializedName("ComplaintFixedBy")
    private final String ComplaintFixedBy;

    @SerializedName("ComplaintFixedDate")
    private final String ComplaintFixedDate;

    @SerializedName("Amount")
    private final String Amount;

    /**
     * Boxed Integer rather than int, so a missing or null "ComplaintStatus" key gives null;
     * unboxing it without a check throws NullPointerException.
     */
    @SerializedName("ComplaintStatus")
    private final Integer ComplaintStatus;

    @SerializedName("TransactionStatus")
    private final String TransactionStatus;

    @SerializedName("CompleteDescription")
    private final String CompleteDescription;

    @SerializedName("FixedDescription")
    private final String FixedDescription;

    @SerializedName("ComplaintNumber")
    private final String ComplaintNumber;

    @SerializedName("Platform")
    private final String Platform;

    /**
     * The key text "Catageory" must match the incoming JSON character for character; changing its
     * spelling here would leave the field null.
     */
    @SerializedName("Catageory")
    private final String Catageory;

    /**
     * Same exact-spelling rule as Catageory applies to the "SubCatageory" key.
     */
    @SerializedName("SubCatageory")
    private final String SubCatageory;

    @SerializedName("PriorityLevel")
    private final String PriorityLevel;

    @SerializedName("Email")
    private final String Email;

    @SerializedName("AttachmentsPath")
    private final String AttachmentsPath;

    @SerializedName("ComplaintType")
    private final String ComplaintType;

    @SerializedName("RBICategory")
    private final String RBICategory;

    @SerializedName("Source")
    private final String Source;

    /**
     * The key "CompliantValue" is matched literally and is distinct from the ComplaintType and
     * ComplaintStatus keys above.
     */
    @SerializedName("CompliantValue")
    private final String CompliantValue;

    public final String getAmount() {
        return this.Amount;
    }

    public final String getAttachmentsPath() {
        return this.AttachmentsPath;
    }

    public final String getCatageory() {
        return this.Catageory;
    }

    public final String getComplaintFixedBy() {
        return this.ComplaintFixedBy;
    }

    public final String getComplaintFixedDate() {
        return this.ComplaintFixedDate;
    }

    public final String getComplaintLoggedBy() {
        return this.ComplaintLoggedBy;
    }

    public final String getComplaintLoggedDate() {
        return this.ComplaintLoggedDate;
    }

    public final String getComplaintNumber() {
        return this.ComplaintNumber;
    }

    /**
     * May return null, as described on the ComplaintStatus field; callers comparing it to a number
     * should use equals or check null first.
     */
    public final Integer getComplaintStatus() {
        return this.ComplaintStatus;
    }

    public final String getComplaintType() {
        return this.ComplaintType;
    }

    public final String getCompleteDescription() {
        return this.CompleteDescription;
    }

    public final String getCompliantValue() {
        return this.CompliantValue;
    }

    public final String getEmail() {
        return this.Email;
    }

    public final String getFixedDescription() {
        return this.FixedDescription;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMobileNumber() {
        return this.MobileNumber;
    }

    public final String getOrderid() {
        return this.orderid;
    }

    public final String getPlatform() {
        return this.Platform;
    }

    public final String getPriorityLevel() {
        return this.PriorityLevel;
    }

    public final String getRBICategory() {
        return this.RBICategory;
    }

    public final String getSource() {
        return this.Source;
    }

    public final String getSubCatageory() {
        return this.SubCatageory;
    }

    public final String getTransactionStatus() {
        return this.TransactionStatus;
    }

    public final String getTransactionType() {
        return this.TransactionType;
    }

    /**
     * All 26 arguments are positional, and all but ComplaintStatus are String, so swapping two
     * adjacent String arguments still compiles but stores values in the wrong fields; the order
     * follows the field order, beginning with the Data and Skey values.
     */
    public CloseGrievanceListModel(String responseData, String decryptionkey, String id, String MobileNumber, String orderid, String TransactionType, String ComplaintLoggedBy, String ComplaintLoggedDate, String ComplaintFixedBy, String ComplaintFixedDate, String Amount, Integer ComplaintStatus, String TransactionStatus, final String CompleteDescription, final String FixedDescription, final String ComplaintNumber, final String Platform, final String Catageory, final String SubCatageory, final String PriorityLevel, final String Email, final String AttachmentsPath, final String ComplaintType, final String RBICategory, final String Source, final String CompliantValue) {
			
   
        this.ResponseData = responseData;
        this.Decryptionkey = decryptionkey;
        this.id = id;
        this.MobileNumber = MobileNumber;
        this.orderid = orderid;
        this.TransactionType = TransactionType;
        this.ComplaintLoggedBy = ComplaintLoggedBy;
        this.ComplaintLoggedDate = ComplaintLoggedDate;
        this.ComplaintFixedBy = ComplaintFixedBy;
        this.ComplaintFixedDate = ComplaintFixedDate;
        this.Amount = Amount;
        this.ComplaintStatus = ComplaintStatus;
        this.TransactionStatus = TransactionStatus;
        this.CompleteDescription = CompleteDescription;
        this.FixedDescription = FixedDescription;
        this.ComplaintNumber = ComplaintNumber;
        this.Platform = Platform;
        this.Catageory = Catageory;
        this.SubCatageory = SubCatageory;
        this.PriorityLevel = PriorityLevel;
        this.Email = Email;
        this.AttachmentsPath = AttachmentsPath;
        this.ComplaintType = ComplaintType;
        this.RBICategory = RBICategory;
        this.Source = Source;
        this.CompliantValue = CompliantValue;
    }
}
