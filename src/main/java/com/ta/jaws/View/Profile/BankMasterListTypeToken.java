/*
 * Carries the generic List-of-bank-entries type, so Gson can parse the bank list.
 */
package com.ta.jaws.View.Profile;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BankMasterListTypeToken extends TypeToken<List<? extends com.ta.jaws.Model.Profile.BankMasterList>> {

    BankMasterListTypeToken() {
    }
}
