/*
 * Models a wallet statement reply read by Gson, pairing a response code and message with a list of
 * WalletStatementInfo rows and a "Data"/"Skey" string pair. Each field is mutable through its
 * setter, and the getters return exactly what was parsed or last set.
 */
package com.ta.jaws.Model.Home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class  WalletStatementResponse {

    @SerializedName("Message")
    private String Message;

    @SerializedName("Data")
    private String ResponseData;

    /**
     * The arguments are stored as given; the list is not copied, so it stays shared with the
     * caller.
     */
    public WalletStatementResponse(String responseData, String decryptionkey, String responseCode, String message, ArrayList<WalletStatementInfo> walletStatementInfo) {
        ResponseData = responseData;
        Decryptionkey = decryptionkey;
        ResponseCode = responseCode;
        Message = message;
        WalletStatementInfo = walletStatementInfo;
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
     * Hands back the stored ArrayList itself, so edits through it change this object; it is null
     * if the "Info" key was missing.
     */
    public final ArrayList<WalletStatementInfo> getWalletStatementInfo() {
        return this.WalletStatementInfo;
    }

    /**
     * Replaces the whole list reference; passing null clears it rather than emptying the previous
     * list.
     */
    public final void setWalletStatementInfo(ArrayList<WalletStatementInfo> s) {
      
        this.WalletStatementInfo = s;
    }

    /**
     * Bound to "Response_Code" with an underscore, unlike the field name, so it matches only that
     * exact key.
     */
    @SerializedName("Response_Code")
    private String ResponseCode;

    /**
     * The field name WalletStatementInfo is the same as its element type's name, so inside this
     * class that name is resolved by context, as a field in expressions and as a type in
     * declarations.
     */
    @SerializedName("Info")
    private ArrayList<WalletStatementInfo> WalletStatementInfo;

    @SerializedName("Skey")
    private String Decryptionkey;
}
