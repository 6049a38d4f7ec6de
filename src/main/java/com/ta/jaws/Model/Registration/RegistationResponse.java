/*
 * Holds a reply of four String fields that Gson fills from the JSON keys Data, Skey, Message and
 * Response_Code. Code that builds or changes the object directly passes through null checks on
 * ResponseCode and Message, which throw on null. No constructor takes zero arguments, so Gson can
 * allocate the class without running one; objects it parses may therefore still carry null in any
 * field, including the checked ones.
 */
package com.ta.jaws.Model.Registration;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RegistationResponse {

    @SerializedName("Data")
    private String ResponseData;

    @SerializedName("Skey")
    private String Decryptionkey;

    @SerializedName("Message")
    private String Message;

    @SerializedName("Response_Code")
    private String ResponseCode;

    /**
     * Unlike ResponseData and Decryptionkey, ResponseCode and Message are passed to Intrinsics.checkNotNullParameter
     * here and in their setters.
     */
    public RegistationResponse(String ResponseData, String Decryptionkey, String ResponseCode, String Message) {
        Intrinsics.checkNotNullParameter(ResponseCode, "ResponseCode");
        Intrinsics.checkNotNullParameter(Message, "Message");
        this.ResponseData = ResponseData;
        this.Decryptionkey = Decryptionkey;
        this.ResponseCode = ResponseCode;
        this.Message = Message;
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

    public final void setDecryptionkey(String decryptionKey) {
        Decryptionkey = decryptionKey;
    }

    public final void setMessage(String message) {
        // "<set-?>" is the parameter label the check reports when a null reaches this setter.
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        Message = message;
    }

    public final void setResponseCode(String responseCode) {
        Intrinsics.checkNotNullParameter(responseCode, "<set-?>");
        ResponseCode = responseCode;
    }

    /**
     * Accepts null, unlike the two checked setters.
     */
    public final void setResponseData(String responseData) {
        ResponseData = responseData;
    }
}
