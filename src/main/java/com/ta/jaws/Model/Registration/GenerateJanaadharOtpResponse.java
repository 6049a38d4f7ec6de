/*
 * Carries five String values of a response, which Gson's @SerializedName annotations bind to the
 * JSON keys Data, Skey, Message, TID and Response_Code. The constructor and setters can also fill
 * them directly. No value is checked, so a key absent from the JSON leaves its field null.
 */
package com.ta.jaws.Model.Registration;

import com.google.gson.annotations.SerializedName;

public final class GenerateJanaadharOtpResponse {

    @SerializedName("Data")
    private String ResponseData;

    @SerializedName("Skey")
    private String Decryptionkey;

    @SerializedName("Message")
    private String Message;

    @SerializedName("TID")
    private String TID;

    @SerializedName("Response_Code")
    private String ResponseCode;

    /**
     * Takes ResponseCode before Message and TID last, an order that differs from the field
     * declaration order, so positional callers must follow this signature rather than the fields.
     */
    public GenerateJanaadharOtpResponse(String ResponseData, String Decryptionkey, String ResponseCode, String Message, String TID) {
        this.ResponseData = ResponseData;
        this.Decryptionkey = Decryptionkey;
        this.ResponseCode = ResponseCode;
        this.Message = Message;
        this.TID = TID;
    }

    public final String getDecryptionkey() {
        return Decryptionkey;
    }

    public final String getMessage() {
        return Message;
    }

    public final String getResponseCode() {
        return ResponseCode;
    }

    public final String getResponseData() {
        return ResponseData;
    }

    public final String getTID() {
        return TID;
    }

    public final void setDecryptionkey(String decryptionkey) {
        Decryptionkey = decryptionkey;
    }

    public final void setMessage(String message) {
        Message = message;
    }

    public final void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public final void setResponseData(String responseData) {
        ResponseData = responseData;
    }

    public final void setTID(String tid) {
        TID = tid;
    }
}
