package com.ta.jaws.Merchant.View.Reports;

import com.google.gson.reflect.TypeToken;
import com.ta.jaws.Merchant.Model.Reports.MerchantStatementInfo;

import java.util.List;

// Captures the generic statement list type for Gson.
public final class StatementListType extends TypeToken<List<? extends MerchantStatementInfo>> {
    /**
     * Package-private, so only code in this package creates it.
     */
    StatementListType() {
    }
}
