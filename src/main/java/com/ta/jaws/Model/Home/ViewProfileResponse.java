/*
 * Wraps the profile reply that Gson reads from JSON, with a response code, a message, a list of
 * ViewProfileInfo entries and a "Data"/"Skey" string pair. Every field has a matching getter and
 * setter, and the constructor fills all five at once.
 */
package com.ta.jaws.Model.Home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ViewProfileResponse {

    /**
     * The key includes an underscore, "Response_Code", so it differs from the field name, and only
     * the annotation ties the two together.
     */
    @SerializedName("Response_Code")
    private String ResponseCode;

    /**
     * Takes the list by reference, so later changes the caller makes to that list are visible
     * through getInfo.
     */
    public ViewProfileResponse(String responseData, String decryptionkey, List<ViewProfileInfo> info, String message, String responseCode) {
        ResponseData = responseData;
        Decryptionkey = decryptionkey;
        Info = info;
        Message = message;
        ResponseCode = responseCode;
    }

    public final String getDecryptionkey() {
        return this.Decryptionkey;
    }

    public final void setDecryptionkey(String s) {
  
        this.Decryptionkey = s;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * response; it is null if "Info" was absent from the JSON.
     */
    public final List<ViewProfileInfo> getInfo() {
        return this.Info;
    }

    public final void setInfo(List<ViewProfileInfo> s) {
 
        this.Info = s;
    }

    @SerializedName("Message")
    private String Message;

    public final String getMessage() {
        return this.Message;
    }

    public final void setMessage(String s) {
    
        this.Message = s;
    }

    public final String getResponseCode() {
        return this.ResponseCode;
    }

    public final void setResponseCode(String s) {

        this.ResponseCode = s;
    }

    public final String getResponseData() {
        return this.ResponseData;
    }

    public final void setResponseData(String s) {

        this.ResponseData = s;
    }

    /**
     * Declared as List, so Gson chooses a concrete List type when it parses the "Info" array.
     */
    @SerializedName("Info")
    private List<ViewProfileInfo> Info;

    @SerializedName("Skey")
    private String Decryptionkey;

    @SerializedName("Data")
    private String ResponseData;
}
