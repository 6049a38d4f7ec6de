/*
 * Represents the reply to an OTP login check as Gson reads it: a response code, a message, a list
 * of LoginInfo entries and a "Data"/"Skey" string pair. Each value can be read and replaced
 * through a matching getter and setter. The constructor sets all five fields.
 */
package com.ta.jaws.Model.Login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ValidateLoginOtpResponse {

    @SerializedName("Message")
    private String Message;

    @SerializedName("Data")
    private String ResponseData;

    /**
     * Unlike the other fields, loginInfo needs the this qualifier, because the parameter has the
     * same name as the field.
     */
    public ValidateLoginOtpResponse(String responseData, String decryptionkey, String responseCode, String message, ArrayList<LoginInfo> loginInfo) {
        ResponseData = responseData;
        Decryptionkey = decryptionkey;
        ResponseCode = responseCode;
        Message = message;
        this.loginInfo = loginInfo;
    }

    public final String getDecryptionkey() {
        return this.Decryptionkey;
    }

    public final void setDecryptionkey(String s) {
     
        this.Decryptionkey = s;
    }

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
     * Returns the stored list reference, not a copy; it is null when the "Info" key was absent, so
     * callers need to check before iterating.
     */
    public final ArrayList<LoginInfo> getLoginInfo() {
        return this.loginInfo;
    }

    /**
     * Swaps in a new list reference; the old list is not changed.
     */
    public final void setLoginInfo(ArrayList<LoginInfo> s) {
       
        this.loginInfo = s;
    }

    /**
     * Read only from the exact key "Response_Code".
     */
    @SerializedName("Response_Code")
    private String ResponseCode;

    /**
     * The JSON key is "Info" while the field is loginInfo, so the annotation is what connects
     * them.
     */
    @SerializedName("Info")
    private ArrayList<LoginInfo> loginInfo;

    @SerializedName("Skey")
    private String Decryptionkey;
}
