/*
 * Shows a merchant's payment summary: counts and amounts of payments and reversals, for today and
 * in total. findViews binds eighteen text views, and intializeEditableFields fills the ten labels
 * and titles from string resources. activityLoaded reads the summary JSON held by GlobalClass,
 * takes the first row of its "Table" array and writes eight formatted numbers into the value
 * views. The lifecycle overrides report stop, pause and resume through BaseActivity helpers and
 * dismiss whatever getSa returns. Each value is written in its own try block, so a bad or missing
 * field leaves only its own view untouched.
 */
package com.ta.jaws.Merchant.View.Reports;

import androidx.appcompat.widget.AppCompatTextView;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.GlobalClass;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VendorPaymentSummary extends BaseActivity {
    /**
     * Label and value views come in pairs, four for today and four for totals; each stays null if
     * the layout lacks its id, which is why every later use checks for null first.
     */
    private AppCompatTextView todayPaymentsLabel;
    private AppCompatTextView todayPaymentsValue;
    private AppCompatTextView todayPayAmountLabel;
    private AppCompatTextView todayPayAmountValue;
    private AppCompatTextView todayReversalsLabel;
    private AppCompatTextView todayReversalsValue;
    private AppCompatTextView todayReversalsAmountLabel;
    private AppCompatTextView todayReversalsAmountValue;
    private AppCompatTextView totalPaymentsLabel;
    private AppCompatTextView totalPaymentsValue;
    private AppCompatTextView totalPayAmountLabel;
    private AppCompatTextView totalPayAmountValue;
    private AppCompatTextView totalReversalsLabel;
    private AppCompatTextView totalReversalsValue;
    private AppCompatTextView totalReversalsAmountLabel;
    private AppCompatTextView totalReversalsAmountValue;
    private AppCompatTextView totalTitle;
    private AppCompatTextView todayTitle;

    @Override
    protected void onStop() {
        // Any exception ends the method quietly. Because viewStopped runs first, a failure there
        // also skips super.onStop and the dismiss.
        try {
            viewStopped(this);
            super.onStop();
            // getSa can return null, so it is checked before dismiss; the getter is called twice,
            // so it must give the same object both times.
            if (getSa() != null)
                getSa().dismiss();

        } catch (Exception e) {
        }

    }

    @Override
    protected void onPause() {
        try {
            // Unlike viewStopped and viewResumed, viewPaused takes no activity argument; the same
            // catch-all handling as onStop applies.
            viewPaused();
            super.onPause();
            if (getSa() != null)
                getSa().dismiss();

        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        try {
            // super.onResume runs before viewResumed here, the reverse of pause and stop, where
            // the helper runs before super.
            super.onResume();
            viewResumed(this);
        } catch (Exception e) {
        }

    }


    @Override
    public void findViews() {

        // Every value id has a matching _tv label id; an id missing from the layout gives null
        // rather than an exception.
        todayPaymentsLabel = findViewById(R.id.TodayPayments_tv);
        todayPaymentsValue = findViewById(R.id.TodayPayments_value);
        todayPayAmountLabel = findViewById(R.id.TodayPayAmount_tv);
        todayPayAmountValue = findViewById(R.id.TodayPayAmount_value);
        todayReversalsLabel = findViewById(R.id.TodayReversals_tv);
        todayReversalsValue = findViewById(R.id.TodayReversals_value);
        todayReversalsAmountLabel = findViewById(R.id.TodayReversalsAmount_tv);
        todayReversalsAmountValue = findViewById(R.id.TodayReversalsAmount_value);
        totalPaymentsLabel = findViewById(R.id.TotalPayments_tv);
        totalPaymentsValue = findViewById(R.id.TotalPayments_value);
        totalPayAmountLabel = findViewById(R.id.TotalPayAmount_tv);
        totalPayAmountValue = findViewById(R.id.TotalPayAmount_value);
        totalReversalsLabel = findViewById(R.id.TotalReversals_tv);
        totalReversalsValue = findViewById(R.id.TotalReversals_value);
        totalReversalsAmountLabel = findViewById(R.id.TotalReversalsAmount_tv);
        totalReversalsAmountValue = findViewById(R.id.TotalReversalsAmount_value);
        totalTitle = findViewById(R.id.Total_title_tv);
        todayTitle = findViewById(R.id.Today_title_tv);


    }

    @Override
    public int getView() {
        return R.layout.activity_vendor_payment_summary;
    }

    @Override
    public void intializeEditableFields() {
        {
            // The today and total sections reuse the same four label strings; only the two titles
            // differ.
            if (todayPaymentsLabel != null) {
                todayPaymentsLabel.setText(getString(R.string.noofSuccessfultrxns));
            }
            if (todayPayAmountLabel != null) {
                todayPayAmountLabel.setText(getString(R.string.paymentsamount));
            }
            if (todayReversalsLabel != null) {
                todayReversalsLabel.setText(getString(R.string.noofreversals));
            }
            if (todayReversalsAmountLabel != null) {
                todayReversalsAmountLabel.setText(getString(R.string.reversalsamount));
            }
            if (totalPaymentsLabel != null) {
                totalPaymentsLabel.setText(getString(R.string.noofSuccessfultrxns));
            }
            if (totalPayAmountLabel != null) {
                totalPayAmountLabel.setText(getString(R.string.paymentsamount));
            }
            if (totalReversalsLabel != null) {
                totalReversalsLabel.setText(getString(R.string.noofreversals));
            }
            if (totalReversalsAmountLabel != null) {
                totalReversalsAmountLabel.setText(getString(R.string.reversalsamount));
            }
            if (totalTitle != null) {
                totalTitle.setText(getString(R.string.totaltrxns));
            }
            if (todayTitle != null) {
                todayTitle.setText(getString(R.string.todaystrxns));
            }
        }
    }

    @Override
    public String pageTitle() {
        return getString(R.string.paysummary);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        try {
            // The summary comes from shared state on GlobalClass at load time; nothing here
            // fetches it, so the screen shows whatever was stored there last.
            JSONObject PaymentSummaryData = GlobalClass.Companion.getMerchantPaymentSummary();
            // A missing "Table" key, an empty array or a null summary leaves jsonObjects null.
            JSONArray tableJson = PaymentSummaryData != null ? PaymentSummaryData.optJSONArray("Table") : null;
            JSONObject jsonObjects = tableJson != null ? tableJson.optJSONObject(0) : null;
            try {
                // Each field is read as a string, parsed to double, then formatted with at most
                // two fraction digits and no grouping: "1234.567" gives 1234.57 and "5.0" gives 5.
                // A missing key throws JSONException and non-numeric text throws
                // NumberFormatException. A null row passes null to format, which throws
                // IllegalArgumentException. Each of these is caught below, so that view keeps its
                // previous text.
                String formattedValue = new DecimalFormat("##.##").format(jsonObjects != null ? Double.valueOf(Double.parseDouble(jsonObjects.getString("TodayPayments"))) : null);
                if (todayPaymentsValue != null) {
                    todayPaymentsValue.setText(formattedValue);
                }
            } catch (Exception e) {
            }
            try {
                // One try per field means a failure here does not stop the fields after it.
                String formattedValue = new DecimalFormat("##.##").format(jsonObjects != null ? Double.valueOf(Double.parseDouble(jsonObjects.getString("TodayPayAmount"))) : null);
                if (todayPayAmountValue != null) {
                    todayPayAmountValue.setText(formattedValue);
                }
            } catch (Exception e) {
            }

            try {
                String formattedValue = new DecimalFormat("##.##").format(jsonObjects != null ? Double.valueOf(Double.parseDouble(jsonObjects.getString("TodayReversals"))) : null);
                if (todayReversalsValue != null) {
                    todayReversalsValue.setText(formattedValue);
                }
            } catch (Exception e) {
            }
            try {
                String formattedValue = new DecimalFormat("##.##").format(jsonObjects != null ? Double.valueOf(Double.parseDouble(jsonObjects.getString("TodayReversalsAmount"))) : null);
                if (todayReversalsAmountValue != null) {
                    todayReversalsAmountValue.setText(formattedValue);
                }
            } catch (Exception e) {
            }
            try {
                // Totals use the same parsing; counts pass through the two-decimal format too, so
                // a count of "12" shows as 12.
                String formattedValue = new DecimalFormat("##.##").format(jsonObjects != null ? Double.valueOf(Double.parseDouble(jsonObjects.getString("TotalPayments"))) : null);
                if (totalPaymentsValue != null) {
                    totalPaymentsValue.setText(formattedValue);
                }
            } catch (Exception e) {
            }
            try {
                String formattedValue = new DecimalFormat("##.##").format(jsonObjects != null ? Double.valueOf(Double.parseDouble(jsonObjects.getString("TotalPayAmount"))) : null);
                if (totalPayAmountValue != null) {
                    totalPayAmountValue.setText(formattedValue);
                }
            } catch (Exception e) {
            }
            try {
                String formattedValue = new DecimalFormat("##.##").format(jsonObjects != null ? Double.valueOf(Double.parseDouble(jsonObjects.getString("TotalReversals"))) : null);
                if (totalReversalsValue != null) {
                    totalReversalsValue.setText(formattedValue);
                }
            } catch (Exception e) {
            }

            try {
                String formattedValue = new DecimalFormat("##.##").format(jsonObjects != null ? Double.valueOf(Double.parseDouble(jsonObjects.getString("TotalReversalsAmount"))) : null);
                if (totalReversalsAmountValue != null) {
                    totalReversalsAmountValue.setText(formattedValue);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // Only code outside the per-field blocks can reach this, such as reading the summary
            // or the Table array; the exception is rethrown unchanged, not wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), which tells the
        // compiler the path ends there.
        throw (T) thrown;
    }

}
