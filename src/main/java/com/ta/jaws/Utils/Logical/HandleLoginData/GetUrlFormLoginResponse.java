package com.ta.jaws.Utils.Logical.HandleLoginData;

import com.ta.jaws.Utils.GlobalClass;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetUrlFormLoginResponse {

    public static final GetUrlFormLoginResponse INSTANCE = new GetUrlFormLoginResponse();

    private GetUrlFormLoginResponse() {
    }

    public final String getURL(String urlKey) {
        try {

            JSONArray loginData = GlobalClass.Companion.getLoginData();
            int length = loginData.length();
            String myUrl = null;
            for (int i = 0; i < length; i++) {

                JSONObject obj = GlobalClass.Companion.getLoginData().getJSONObject(0);
                myUrl = obj.getString(urlKey);
            }
            new StringBuilder().append("URL >>> ").append(myUrl);
            return myUrl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
