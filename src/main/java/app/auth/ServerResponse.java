/*
 * Plain holder that Gson fills from a JSON reply, mapping each capitalised key onto one string
 * field through @SerializedName.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public final class ServerResponse {

    @SerializedName(value = "Response_Code")
    private String responseCode;
    /**
     * Skey and Data have getters but no setters, so within this class only deserialisation gives
     * them values.
     */
    @SerializedName(value = "Skey")
    private String skey;
    @SerializedName(value = "Info")
    private String info;
    @SerializedName(value = "Message")
    private String message;
    @SerializedName(value = "Data")
    private String data;

    public String getSkey() {
       return this.skey;
    }

    public String getInfo() {
        return this.info;
     }

    public String getMessage() {
        return this.message;
     }

    public String getResponseCode() {
        return responseCode;
     }

    public String getData() {
        return data;
    }

    public void setInfo(String param) {
        info = param;
     }

    public void setMessage(String message) {
        this.message = message;
     }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
     }
}
