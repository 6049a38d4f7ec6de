/*
 * Captures the generic List of scheme type so Gson can parse scheme JSON arrays.
 */
package app.merchant.home;

import com.google.gson.reflect.TypeToken;
import com.ta.jaws.Merchant.Model.Dranoto.dranoToSchemes;

import java.util.List;

public final class DranoToSchemesToken extends TypeToken<List<? extends dranoToSchemes>> {
    DranoToSchemesToken() {}
}
