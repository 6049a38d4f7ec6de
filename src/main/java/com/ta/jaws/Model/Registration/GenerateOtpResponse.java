/*
 * Maps a JSON response onto five String fields through Gson's @SerializedName keys Data, Skey,
 * Message, MessageRefID and Response_Code. Values arrive through that mapping, the constructor or
 * the setters with no checks, so absent keys leave null.
 */
package com.ta.jaws.Model.Registration;

import com.google.gson.annotations.SerializedName;

public final class GenerateOtpResponse {

    @SerializedName("Data")
    private String ResponseData;

    @SerializedName("Skey")
    private String Decryptionkey;

    @SerializedName("Message")
    private String Message;

    /**
     * This is the one key that differs from GenerateJanaadharOtpResponse, which reads TID in its
     * place; the other four keys and their fields match.
     */
    @SerializedName("MessageRefID")
    private String MessageRefID;

    @SerializedName("Response_Code")
    private String ResponseCode;

    /**
     * Argument order puts ResponseCode before Message and MessageRefID last, unlike the field
     * order, so positional calls must follow the signature.
     */
    public GenerateOtpResponse(String ResponseData, String Decryptionkey, String ResponseCode, String Message, String MessageRefID) {
        this.ResponseData = ResponseData;
        this.Decryptionkey = Decryptionkey;
        this.ResponseCode = ResponseCode;
        this.Message = Message;
        this.MessageRefID = MessageRefID;
    }

    public final String getDecryptionkey() {
        return Decryptionkey;
    }

    public final String getMessage() {
        return Message;
    }

    public final String getMessageRefID() {
        return MessageRefID;
    }

    public final String getResponseCode() {
        return ResponseCode;
    }

    public final String getResponseData() {
        return ResponseData;
    }

    public final void setDecryptionkey(String decryptionkey) {
        Decryptionkey = decryptionkey;
    }

    public final void setMessage(String message) {
        Message = message;
    }

    public final void setMessageRefID(String messageRefID) {
        MessageRefID = messageRefID;
    }

    public final void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public final void setResponseData(String responseData) {
        ResponseData = responseData;
    }
}
