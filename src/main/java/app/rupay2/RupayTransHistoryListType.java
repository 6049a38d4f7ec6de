/*
 * Gives Gson the full generic type ArrayList<RupayTransHistoryData> so it can turn a JSON array
 * into a typed list.
 */
package app.rupay2;

import com.google.gson.reflect.TypeToken;
import com.ta.jaws.Model.Rupay.RupayTransHistoryData;

import java.util.ArrayList;

public final class RupayTransHistoryListType extends TypeToken<ArrayList<RupayTransHistoryData>> {
    RupayTransHistoryListType() {
    }
}
