/*
 * Shows a transaction history as recycler rows and sends three row actions (report fraud, log
 * grievance, print receipt) to the host activity. A row is shown only when its entry's visible
 * flag equals 1; other rows collapse to zero size. Visible rows show status, category,
 * description, order id, a reformatted date, and a two-decimal amount whose sign and background
 * colour depend on the status. onCreateViewHolder sets the shared listener field from the host.
 * The click handlers read that field and re-read the entry at the bound position when clicked, so
 * they do nothing until a holder has been created for a host that implements the listener.
 */
package app.ixmetia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Model.Rupay.RupayTransHistoryData;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Converters;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class IxmeTiaAdapter extends RecyclerView.Adapter<IxmeTiaAdapter.RupayViewHolder> {

    /**
     * activity and host point to the same object. activity is used for colour resources and host
     * for strings and the listener lookup.
     */
    private Activity activity;
    private Activity host;
    /**
     * Null until onCreateViewHolder runs, and stays null when the host does not implement
     * TransactionActionListener.
     */
    private TransactionActionListener listener;
    private ArrayList<RupayTransHistoryData> items;
    /**
     * The "0.00" pattern always gives two decimals; for example, 250 becomes "250.00" and 3.456
     * becomes "3.46".
     */
    private DecimalFormat amountFormat;

    public IxmeTiaAdapter(Activity activity, ArrayList<RupayTransHistoryData> list) {
        this.activity = activity;
        this.items = list;
        this.amountFormat = new DecimalFormat("0.00");
        this.host = this.activity;
    }

    /**
     * Falls back to the input text when it cannot be parsed. For example, "abc" returns "abc", and
     * "12" returns "12.00".
     */
    private String formatAmount(String amount) {
        try {
            return this.amountFormat.format(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Reads the entry at position i when clicked, so it reports whatever entry is at that index
     * then. A null list or entry passes nulls, and without a listener the click is ignored.
     */
    private static final void onLogGrievanceClick(IxmeTiaAdapter adapter, int i, View view) {
        RupayTransHistoryData item;
        TransactionActionListener transactionActionListener = adapter.listener;
        if (transactionActionListener != null) {
            ArrayList list = adapter.items;
            String datetime = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getInsertDatetime();
            list = adapter.items;
            String orderID = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getOrderID();
            list = adapter.items;
            String narration = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getNarration();
            transactionActionListener.onLogGrievance(datetime, orderID, narration);
        }
    }

    /**
     * Same lookup as the grievance handler, plus the amount. The amount is passed as the entry's
     * raw string, not the formatted display text.
     */
    private static final void onPrintReceiptClick(IxmeTiaAdapter adapter, int i, View view) {
        RupayTransHistoryData item;
        TransactionActionListener transactionActionListener = adapter.listener;
        if (transactionActionListener != null) {
            ArrayList list = adapter.items;
            String datetime = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getInsertDatetime();
            list = adapter.items;
            String orderID = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getOrderID();
            list = adapter.items;
            String narration = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getNarration();
            list = adapter.items;
            String amount = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getAmount();
            transactionActionListener.onPrintReceipt(datetime, orderID, narration, amount);
        }
    }

    /**
     * Passes only the date and the order id; a null list or entry gives nulls for both.
     */
    private static final void onReportFraudClick(IxmeTiaAdapter adapter, int i, View view) {
        RupayTransHistoryData item;
        TransactionActionListener transactionActionListener = adapter.listener;
        if (transactionActionListener != null) {
            ArrayList list = adapter.items;
            String datetime = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getInsertDatetime();
            list = adapter.items;
            String orderID = (list == null || (item = (RupayTransHistoryData) list.get(i)) == null) ? null : item.getOrderID();
            transactionActionListener.onReportFraud(datetime, orderID);
        }
    }

    @Override
    public RupayViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The listener is re-evaluated for every new holder. A host that is not a
        // TransactionActionListener sets it to null, which silences all three action clicks.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rupay_transaction_history_adapter, parent, false);
        Activity host = this.host;
        if (host instanceof TransactionActionListener) {
            this.listener = (TransactionActionListener) host;
        } else {
            this.listener = null;
        }
        return new RupayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        ArrayList<RupayTransHistoryData> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RupayViewHolder holder, int i) {
        RupayTransHistoryData item;
        Integer visibleFlag;
        holder.setIsRecyclable(false);
        ArrayList<RupayTransHistoryData> list = this.items;
        boolean visible = true;
        // The flag must be non-null and exactly 1; a missing list or entry, a null flag, or a
        // value such as 0 all hide the row.
        if (list == null || (item = list.get(i)) == null || (visibleFlag = item.isVisible()) == null || visibleFlag.intValue() != 1) {
            visible = false;
        }
        if (visible) {
            CardView cardView = holder.getCardView();
            if (cardView != null) {
                cardView.setVisibility(View.VISIBLE);
            }
            list = this.items;
            // String.valueOf turns a missing value into the text "null". For example, an entry
            // without a category shows "null" in that field.
            String trxnStatus = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getTrxnStatus());
            list = this.items;
            String category = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getCategory());
            list = this.items;
            String narration = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getNarration());
            list = this.items;
            String orderID = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getOrderID());
            list = this.items;
            String insertDatetime = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getInsertDatetime());
            list = this.items;
            String amount = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getAmount());
            AppCompatTextView statusView = holder.getStatusView();
            if (statusView != null) {
                statusView.setText(trxnStatus);
            }
            AppCompatTextView categoryView = holder.getCategoryView();
            if (categoryView != null) {
                categoryView.setText(category);
            }
            AppCompatTextView narrationView = holder.getNarrationView();
            if (narrationView != null) {
                // Each of these fields is shown as a string resource prefix followed by the value.
                // A null host would give a "null" prefix.
                narrationView.setText(new StringBuilder().append(host != null ? this.host.getString(R.string.description) : null).append(narration).toString());
            }
            AppCompatTextView transIdView = holder.getTransIdView();
            if (transIdView != null) {
                transIdView.setText(new StringBuilder().append(host != null ? this.host.getString(R.string.orderId) : null).append(orderID).toString());
            }
            AppCompatTextView dateView = holder.getDateView();
            if (dateView != null) {
                // The stored timestamp is converted from the pattern yyyy-MM-dd'T'HH:mm:ss.SS to
                // dd-MMM-yyyy by Converters before the date prefix is added.
                dateView.setText(new StringBuilder().append(host != null ? this.host.getString(R.string.date) : null).append(Converters.INSTANCE.convertDateFormatFromOneFormatToOther(insertDatetime, "yyyy-MM-dd'T'HH:mm:ss.SS", "dd-MMM-yyyy")).toString());
            }
            list = this.items;
            // The status is matched with case-insensitive equals, so "success", "Success" and
            // "SUCCESS" all take this path.
            String successStatus = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getTrxnStatus());
            String successUpper = successStatus.toUpperCase();
            // Debits (success/failed) are shown with "-", reversals with "+"
            if (StringsKt.equals(successUpper, "SUCCESS", true)) {
                View listView = holder.getListView();
                if (listView != null) {
                    // The status decides the background colour: blue-grey for success, red for
                    // failed, green for reversed.
                    listView.setBackgroundColor(this.activity.getResources().getColor(R.color.material_blue_grey_95));
                }
                AppCompatTextView amountView = holder.getAmountView();
                if (amountView != null) {
                    // amount is parsed as a double. A missing or unparseable amount is shown as
                    // its raw text, so a missing one shows "null". For "250.5" the row shows "-
                    // ₹250.50".
                    amountView.setText(new StringBuilder().append("- ₹").append(formatAmount(amount)).toString());
                }
            } else {
                list = this.items;
                String failedStatus = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getTrxnStatus());
                String failedUpper = failedStatus.toUpperCase();
                // A failed debit shows the same "- ₹" prefix as a successful one and differs only
                // in its background colour.
                if (StringsKt.equals(failedUpper, "FAILED", true)) {
                    View listView = holder.getListView();
                    if (listView != null) {
                        listView.setBackgroundColor(this.activity.getResources().getColor(R.color.red_btn_bg_color));
                    }
                    AppCompatTextView amountView = holder.getAmountView();
                    if (amountView != null) {
                        amountView.setText(new StringBuilder().append("- ₹").append(formatAmount(amount)).toString());
                    }
                } else {
                    list = this.items;
                    String reversedStatus = String.valueOf((list == null || (item = list.get(i)) == null) ? null : item.getTrxnStatus());
                    String reversedUpper = reversedStatus.toUpperCase();
                    // Only a reversal shows "+ ₹". Any status other than the three listed leaves
                    // the amount text and background as inflated.
                    if (StringsKt.equals(reversedUpper, "REVERSED", true)) {
                        View listView = holder.getListView();
                        if (listView != null) {
                            listView.setBackgroundColor(this.activity.getResources().getColor(R.color.sucess_green));
                        }
                        AppCompatTextView amountView = holder.getAmountView();
                        if (amountView != null) {
                            amountView.setText(new StringBuilder().append("+ ₹").append(formatAmount(amount)).toString());
                        }
                    }
                }
            }
        } else {
            // Hidden rows are collapsed to zero size
            LinearLayout transactionLayout = holder.getTransactionLayout();
            // Every level is set to GONE and the row gets 0x0 layout params, so no gap remains
            // where the hidden entry sits.
            if (transactionLayout != null) {
                transactionLayout.setVisibility(View.GONE);
            }
            CardView cardView = holder.getCardView();
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
            View view = holder.itemView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
        // Action listeners are attached for hidden rows as well. Each one captures the bound
        // position i, which the handlers use to look up the entry when clicked.
        AppCompatTextView reportFraudView = holder.getReportFraudView();
        if (reportFraudView != null) {
            reportFraudView.setOnClickListener(v -> onReportFraudClick(this, i, v));
        }
        AppCompatTextView logGrievanceView = holder.getLogGrievanceView();
        if (logGrievanceView != null) {
            logGrievanceView.setOnClickListener(v -> onLogGrievanceClick(this, i, v));
        }
        AppCompatTextView printReceiptView = holder.getPrintReceiptView();
        if (printReceiptView != null) {
            printReceiptView.setOnClickListener(v -> onPrintReceiptClick(this, i, v));
        }
    }

    /**
     * Implemented by the host activity to receive row actions. Arguments come straight from the
     * entry and may be null when the list or entry is missing.
     */
    public interface TransactionActionListener {
        void onPrintReceipt(String insertDatetime, String orderId, String narration, String amount);

        void onReportFraud(String insertDatetime, String orderId);

        void onLogGrievance(String insertDatetime, String orderId, String narration);
    }

    /**
     * Caches the row's views once. The divider and buttons layout are looked up here, but this
     * adapter has no getters for them.
     */
    public final class RupayViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private AppCompatTextView statusView;
        private AppCompatTextView categoryView;
        private AppCompatTextView narrationView;
        private AppCompatTextView transIdView;
        private AppCompatTextView dateView;
        private AppCompatTextView amountView;
        private AppCompatTextView reportFraudView;
        private AppCompatTextView logGrievanceView;
        private AppCompatTextView printReceiptView;

        private View listView;
        private View buttonDivider;
        private LinearLayout buttonsLayout;
        private LinearLayout transactionLayout;

        /**
         * Any id missing from the inflated layout leaves its field null, and the bind code checks
         * each one before use.
         */
        public RupayViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.WalletStatement_rtha_cv);
            this.statusView = (AppCompatTextView) itemView.findViewById(R.id.trxnstatus_rtha_tv);
            this.categoryView = (AppCompatTextView) itemView.findViewById(R.id.cdvaluetype_rtha_ll);
            this.narrationView = (AppCompatTextView) itemView.findViewById(R.id.trxndesc_rtha_tv);
            this.transIdView = (AppCompatTextView) itemView.findViewById(R.id.transid_rtha_tv);
            this.dateView = (AppCompatTextView) itemView.findViewById(R.id.date_rtha_tv);
            this.amountView = (AppCompatTextView) itemView.findViewById(R.id.amount_rtha_tv);
            this.reportFraudView = (AppCompatTextView) itemView.findViewById(R.id.reportfraud_rtha_tv);
            this.logGrievanceView = (AppCompatTextView) itemView.findViewById(R.id.loggrievance_rtha_tv);
            this.printReceiptView = (AppCompatTextView) itemView.findViewById(R.id.printreceipt_rtha_tv);
            this.listView = itemView.findViewById(R.id.viewrecyclerview);
            this.buttonDivider = itemView.findViewById(R.id.divider_buttons);
            this.buttonsLayout = (LinearLayout) itemView.findViewById(R.id.buttonslayout);
            this.transactionLayout = (LinearLayout) itemView.findViewById(R.id.transview_rtha_ll);
        }

        public final AppCompatTextView getAmountView() {
            return this.amountView;
        }

        public final AppCompatTextView getCategoryView() {
            return this.categoryView;
        }

        public final AppCompatTextView getDateView() {
            return this.dateView;
        }

        public final AppCompatTextView getLogGrievanceView() {
            return this.logGrievanceView;
        }

        public final AppCompatTextView getPrintReceiptView() {
            return this.printReceiptView;
        }

        public final AppCompatTextView getReportFraudView() {
            return this.reportFraudView;
        }

        public final AppCompatTextView getTransIdView() {
            return this.transIdView;
        }

        public final LinearLayout getTransactionLayout() {
            return this.transactionLayout;
        }

        public final AppCompatTextView getNarrationView() {
            return this.narrationView;
        }

        public final AppCompatTextView getStatusView() {
            return this.statusView;
        }

        public final View getListView() {
            return this.listView;
        }

        public final CardView getCardView() {
            return this.cardView;
        }
    }
}
