/*
 * Binds a list of recharge transactions to RecyclerView rows. Each row shows the description,
 * order ID, formatted date, debit amount and status, plus an optional vehicle number and label
 * read from JSON array fields. onCreateViewHolder inflates each row, and the nested ViewHolder
 * looks up its text views once. onBindViewHolder then fills those views for one position of the
 * transactions list. Tapping a row passes the matching transaction to the onClick function given
 * to the constructor. When the app language starts with "hi", the vehicle label is sent for
 * translation and TranslationCallback writes the result back into the holder.
 */
package app.bills.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Model.WeldaVia.RechargeTransactions;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Converters;
import com.ta.jaws.Utils.Logical.Dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONArray;

import kotlin.text.StringsKt;

public final class RecentTransactionsAdapter extends RecyclerView.Adapter<RecentTransactionsAdapter.ViewHolder> {

    /**
     * Supplies the string resources for the row labels; onCreateViewHolder also checks whether it
     * implements RecentsHost.
     */
    private Context context;
    /**
     * Held as passed to the constructor and read by position during binding and clicks.
     */
    private ArrayList<RechargeTransactions> transactions;
    /**
     * Receives the tapped transaction, so it must be non-null by the time a row is clicked.
     */
    private Function1<? super RechargeTransactions, Unit> onClick;
    /**
     * Set on every onCreateViewHolder call to the context when it implements RecentsHost,
     * otherwise null.
     */
    private RecentsHost host;

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView has no position to bind.
        return transactions != null ? transactions.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each view is null-checked because findViewById returns null when the inflated layout has
        // no view with that id.
        if (holder.getDescriptionLabel() != null)
            holder.getDescriptionLabel().setText(context.getString(R.string.description));
        if (holder.getDescriptionValue() != null) {
            // A null item passes null to setText, which a TextView shows as empty text.
            holder.getDescriptionValue().setText(transactions != null && transactions.get(position) != null ? transactions.get(position).getTransactionRemarks() : null);
        }
        if (holder.getOrderIdLabel() != null)
            holder.getOrderIdLabel().setText(context.getString(R.string.orderId));
        if (holder.getOrderIdValue() != null) {
            holder.getOrderIdValue().setText(transactions != null && transactions.get(position) != null ? transactions.get(position).getOrderID() : null);
        }
        if (holder.getDateLabel() != null)
            holder.getDateLabel().setText(context.getString(R.string.transactiondate));
        if (holder.getDateValue() != null) {
            // The date must be present: checkNotNull throws for null, and this check sits outside
            // the try block below, so the exception escapes onBindViewHolder.
            String insertDatetime = transactions != null && transactions.get(position) != null ? transactions.get(position).getInsertDatetime() : null;
            Intrinsics.checkNotNull(insertDatetime);
            // Reformats a timestamp written as year-month-day with a T separator into
            // day-month-year with a space, keeping hours, minutes and seconds.
            holder.getDateValue().setText(Converters.INSTANCE.convertDateFormatFromOneFormatToOther(insertDatetime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));
        }
        if (holder.getAmountLabel() != null)
            holder.getAmountLabel().setText(context.getString(R.string.transactionamount));
        if (holder.getAmountValue() != null) {
            // The debit field is shown as the amount, with no formatting applied.
            holder.getAmountValue().setText(transactions != null && transactions.get(position) != null ? transactions.get(position).getDebit() : null);
        }
        if (holder.getStatusLabel() != null)
            holder.getStatusLabel().setText(context.getString(R.string.status));
        if (holder.getStatusValue() != null) {
            holder.getStatusValue().setText(transactions != null && transactions.get(position) != null ? transactions.get(position).getTrxnStatus() : null);
        }
        // Bad extra data is tolerated here. A null field, invalid JSON or an empty array throws
        // and is swallowed. A failure while reading the vehicle number also skips the label step
        // that follows it.
        try {
            String optional2 = transactions != null && transactions.get(position) != null ? transactions.get(position).getOptional2() : null;
            Intrinsics.checkNotNull(optional2);
            // optional2 holds a JSON array whose first element is the vehicle number, so ["AB12"]
            // shows AB12. An empty string clears the view, so a recycled row does not keep a
            // number from an earlier binding.
            if (optional2.length() > 0) {
                String vehicleNoJson = transactions != null && transactions.get(position) != null ? transactions.get(position).getOptional2() : null;
                Intrinsics.checkNotNull(vehicleNoJson);
                JSONArray jsonArray2 = new JSONArray(vehicleNoJson);
                TextView vehicalValue = holder.getVehicleNoValue();
                if (vehicalValue != null) {
                    vehicalValue.setText(jsonArray2.get(0).toString());
                }
            } else if (holder.getVehicleNoValue() != null) {
                holder.getVehicleNoValue().setText("");
            }
            String optional1 = transactions != null && transactions.get(position) != null ? transactions.get(position).getOptional1() : null;
            Intrinsics.checkNotNull(optional1);
            // optional1 holds a JSON array whose first element is the label, so ["Vehicle No"]
            // becomes "Vehicle No:". An empty string leaves the label as it was.
            if (optional1.length() > 0) {
                String labelJson = transactions != null && transactions.get(position) != null ? transactions.get(position).getOptional1() : null;
                Intrinsics.checkNotNull(labelJson);
                JSONArray jsonArray = new JSONArray(labelJson);
                // The language check is case-sensitive because ignoreCase is false. Matching codes
                // send the label through convertToHindi, and TranslationCallback appends the colon
                // to the translated text.
                if (StringsKt.startsWith(GlobalClass.Companion.getCurrentLanguage(), "hi", false)) {
                    Dialogs.INSTANCE.convertToHindi(jsonArray.get(0).toString(), new TranslationCallback(holder));
                } else {
                    TextView vehicalLable = holder.getVehicleNoLabel();
                    if (vehicalLable != null) {
                        vehicalLable.setText(jsonArray.get(0) + ":");
                    }
                }
            }
        } catch (Exception e) {
            // missing or malformed extra fields leave the vehicle views unchanged
        }

        // The listener captures the position of this bind, so a click reports whatever item sits
        // at that index of the list when the click happens.
        if (holder.getRecentsLayout() != null)
            holder.getRecentsLayout().setOnClickListener(v -> onItemClick(this, position, v));
    }

    /**
     * Fetches the item at the captured position and hands it to onClick; checkNotNull throws if
     * the list or that item is null.
     */
    private static final void onItemClick(RecentTransactionsAdapter adapter, int position, View v) {
        RechargeTransactions item = adapter.transactions != null ? adapter.transactions.get(position) : null;
        Intrinsics.checkNotNull(item);
        adapter.onClick.invoke(item);
    }

    /**
     * Only stores the three arguments; host stays unset until the first onCreateViewHolder.
     */
    public RecentTransactionsAdapter(
            Context cntx,
            ArrayList<RechargeTransactions> list,
            Function1<? super RechargeTransactions, Unit> onClick
    ) {
        this.context = cntx;
        this.transactions = list;
        this.onClick = onClick;
    }

    /**
     * Declares no methods; the adapter only tests whether its context implements it.
     */
    public interface RecentsHost {
    }

    /**
     * Inner, non-static holder that finds all row views once per inflated row, so binding does not
     * search the view tree again. Its fields are assigned only in the constructor.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView amountValue;
        private AppCompatTextView amountLabel;
        private AppCompatTextView dateValue;
        private AppCompatTextView dateLabel;

        public final AppCompatTextView getDescriptionValue() {
            return descriptionValue;
        }

        private AppCompatTextView descriptionValue;
        private LinearLayout recentsLayout;

        public final LinearLayout getRecentsLayout() {
            return recentsLayout;
        }

        private ConstraintLayout recentsRow;
        private AppCompatTextView descriptionLabel;

        public final AppCompatTextView getDescriptionLabel() {
            return descriptionLabel;
        }

        private AppCompatTextView orderIdLabel;

        public final AppCompatTextView getOrderIdLabel() {
            return orderIdLabel;
        }

        private AppCompatTextView statusLabel;

        public final AppCompatTextView getStatusLabel() {
            return statusLabel;
        }

        public final AppCompatTextView getAmountLabel() {
            return amountLabel;
        }

        public final AppCompatTextView getDateLabel() {
            return dateLabel;
        }

        public final AppCompatTextView getVehicleNoLabel() {
            return vehicleNoLabel;
        }

        private AppCompatTextView vehicleNoLabel;
        private AppCompatTextView vehicleNoValue;

        public final AppCompatTextView getVehicleNoValue() {
            return vehicleNoValue;
        }

        public final AppCompatTextView getOrderIdValue() {
            return orderIdValue;
        }

        private AppCompatTextView orderIdValue;

        public final AppCompatTextView getStatusValue() {
            return statusValue;
        }

        private AppCompatTextView statusValue;

        public final AppCompatTextView getAmountValue() {
            return amountValue;
        }

        public final AppCompatTextView getDateValue() {
            return dateValue;
        }

        /**
         * Each found view must match the type it is cast to, or the cast throws
         * ClassCastException; an id missing from the layout leaves its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.recentsLayout = (LinearLayout) itemView.findViewById(R.id.ll_recents_bbps);
            this.recentsRow = (ConstraintLayout) itemView.findViewById(R.id.rl_recents_bbps);
            this.descriptionLabel = (AppCompatTextView) itemView.findViewById(R.id.text_description_rt_bbps);
            this.descriptionValue = (AppCompatTextView) itemView.findViewById(R.id.desc_value_rt_bbps);
            this.orderIdLabel = (AppCompatTextView) itemView.findViewById(R.id.text_orderId_rt_bbps);
            this.orderIdValue = (AppCompatTextView) itemView.findViewById(R.id.value_orderId_rt_bbps);
            this.dateLabel = (AppCompatTextView) itemView.findViewById(R.id.text_trxndate_rt_bbps);
            this.dateValue = (AppCompatTextView) itemView.findViewById(R.id.value_trxndate_rt_bbps);
            this.amountLabel = (AppCompatTextView) itemView.findViewById(R.id.text_transferamount_rt_bbps);
            this.amountValue = (AppCompatTextView) itemView.findViewById(R.id.value_transferamount_rt_bbps);
            this.statusLabel = (AppCompatTextView) itemView.findViewById(R.id.text_status_rt_bbps);
            this.statusValue = (AppCompatTextView) itemView.findViewById(R.id.value_status_rt_bbps);
            this.vehicleNoLabel = (AppCompatTextView) itemView.findViewById(R.id.vahicalNo);
            this.vehicleNoValue = (AppCompatTextView) itemView.findViewById(R.id.valueVehicalNo);
        }
    }

    @Override
    public RecentTransactionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_avenue_recents_trans_adapter, parent, false);
        // Recomputed for every new row, although the result depends only on the context passed to
        // the constructor.
        this.host = (RecentsHost) (context instanceof RecentsHost ? context : null);
        return new ViewHolder(view);
    }
}
