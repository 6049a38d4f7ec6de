/*
 * Shows a list of recent bank transfers as recycler rows, one per list entry. Each row shows a
 * description, an amount, a status, and either account number and IFSC or mobile number and MMID.
 * onCreateViewHolder inflates the row layout, and the holder looks up every field view once.
 * onBindViewHolder then fills the labels from string resources and the values from the entry at
 * the bound position. The Repeat button passes the row's beneficiary back to the context given to
 * the constructor, which acts both as the source of strings and as the click target.
 */
package app.beneficiary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Model.RendaVan.BankTransferRecentsResponseInfo;
import com.ta.jaws.R;

import java.util.ArrayList;

/**
 * Holds only the context and the list reference it was given, so changes made to that list show up
 * once the adapter is notified.
 */
public final class ImpsRecentsAdapter extends RecyclerView.Adapter<ImpsRecentsAdapter.ImpsRecentViewHolder> {

    /**
     * Used for label strings and as the Repeat click target; when it is null, every label is set
     * to null text instead of throwing.
     */
    private final Context context;
    /**
     * Stored as given without copying; a null list makes the adapter report zero rows.
     */
    private final ArrayList<BankTransferRecentsResponseInfo> transfers;

    public ImpsRecentsAdapter(Context context, ArrayList<BankTransferRecentsResponseInfo> data) {
        this.context = context;
        this.transfers = data;
    }

    @Override
    public int getItemCount() {
        ArrayList list = this.transfers;
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(ImpsRecentViewHolder holder, int i) {
        BankTransferRecentsResponseInfo info;
        String status = null;
        AppCompatTextView descLabel = holder.getDescLabel();
        if (descLabel != null) {
            Context ctx = this.context;
            descLabel.setText(ctx != null ? ctx.getString(R.string.description_) : null);
        }
        AppCompatTextView amountLabel = holder.getAmountLabel();
        if (amountLabel != null) {
            Context ctx = this.context;
            amountLabel.setText(ctx != null ? ctx.getString(R.string.transferamount) : null);
        }
        AppCompatTextView statusLabel = holder.getStatusLabel();
        if (statusLabel != null) {
            Context ctx = this.context;
            statusLabel.setText(ctx != null ? ctx.getString(R.string.status_) : null);
        }
        ArrayList list = this.transfers;
        // The account number is read once and used both to choose the branch and, inside the click
        // handler, to choose which callback fires.
        CharSequence accountNumber = (list == null || (info = (BankTransferRecentsResponseInfo) list.get(i)) == null) ? null : info.getAccountNumber();
        // Transfers with an account number show account/IFSC, the others mobile/MMID
        if ((accountNumber == null || accountNumber.length() == 0 ? 1 : null) == null) {
            // This branch runs for a non-empty account number: the conditional yields 1 only for a
            // null or empty value, so comparing it with null selects this side.
            AppCompatTextView accNoLabel = holder.getAccNoLabel();
            if (accNoLabel != null) {
                Context ctx = this.context;
                accNoLabel.setText(ctx != null ? ctx.getString(R.string.account_number) : null);
            }
            AppCompatTextView ifscLabel = holder.getIfscLabel();
            if (ifscLabel != null) {
                Context ctx = this.context;
                ifscLabel.setText(ctx != null ? ctx.getString(R.string.ifsc) : null);
            }
            AppCompatTextView accNoValue = holder.getAccNoValue();
            if (accNoValue != null) {
                accNoValue.setText(accountNumber);
            }
            AppCompatTextView ifscValue = holder.getIfscValue();
            if (ifscValue != null) {
                ArrayList items = this.transfers;
                // The entry is fetched again rather than reused; for a null entry the IFSC field
                // gets null text.
                ifscValue.setText((items != null ? (BankTransferRecentsResponseInfo) items.get(i) : null) != null ? ((BankTransferRecentsResponseInfo) items.get(i)).getIFSC() : null);
            }
        } else {
            // This branch runs for a null or empty account number. For example, an entry with ""
            // shows the mobile number and MMID labels and values.
            AppCompatTextView accNoLabel = holder.getAccNoLabel();
            if (accNoLabel != null) {
                Context ctx = this.context;
                accNoLabel.setText(ctx != null ? ctx.getString(R.string.mobile_number) : null);
            }
            AppCompatTextView ifscLabel = holder.getIfscLabel();
            if (ifscLabel != null) {
                Context ctx = this.context;
                ifscLabel.setText(ctx != null ? ctx.getString(R.string.mmid) : null);
            }
            AppCompatTextView accNoValue = holder.getAccNoValue();
            if (accNoValue != null) {
                ArrayList items = this.transfers;
                accNoValue.setText((items != null ? (BankTransferRecentsResponseInfo) items.get(i) : null) != null ? ((BankTransferRecentsResponseInfo) items.get(i)).getMobile() : null);
            }
            AppCompatTextView ifscValue = holder.getIfscValue();
            if (ifscValue != null) {
                ArrayList items = this.transfers;
                ifscValue.setText((items != null ? (BankTransferRecentsResponseInfo) items.get(i) : null) != null ? ((BankTransferRecentsResponseInfo) items.get(i)).getMMID() : null);
            }
        }
        AppCompatTextView descValue = holder.getDescValue();
        if (descValue != null) {
            ArrayList items = this.transfers;
            descValue.setText((items != null ? (BankTransferRecentsResponseInfo) items.get(i) : null) != null ? ((BankTransferRecentsResponseInfo) items.get(i)).getNarration() : null);
        }
        AppCompatTextView amountValue = holder.getAmountValue();
        if (amountValue != null) {
            // The rupee sign is prepended to the raw amount value. An amount of "500" shows
            // "₹500", and a null amount shows "₹null" because StringBuilder appends "null" for a
            // null object.
            StringBuilder builder = new StringBuilder().append('\u20b9');
            ArrayList items = this.transfers;
            amountValue.setText(builder.append((items != null ? (BankTransferRecentsResponseInfo) items.get(i) : null) != null ? ((BankTransferRecentsResponseInfo) items.get(i)).getAmountValue() : null).toString());
        }
        AppCompatTextView statusValue = holder.getStatusValue();
        // status starts as null and is set only when the list and entry exist, so a missing entry
        // blanks the field.
        if (statusValue != null) {
            ArrayList items = this.transfers;
            if (items != null && ((BankTransferRecentsResponseInfo) items.get(i)) != null) {
                status = ((BankTransferRecentsResponseInfo) items.get(i)).getStatus();
            }
            statusValue.setText(status);
        }
        // Repeat opens the host's send form for the row's beneficiary: by account and IFSC, or by
        // mobile number and MMID when the row has no account number. The rows carry no bank name.
        BankTransferRecentsResponseInfo row = this.transfers.get(i);
        // The listener is set again on every bind and replaces the earlier one. The lambda
        // captures the row and account number read during this bind, not at click time.
        if (holder.repeatButton != null) {
            holder.repeatButton.setOnClickListener(v -> {
                // The context is cast to the listener interface when the click happens. If the
                // context does not implement the interface for the chosen branch, a
                // ClassCastException is thrown then.
                if (accountNumber == null || accountNumber.length() == 0) {
                    ((MmidBeneficaryAdapter.MmidBeneficaryAdapterInterface) context).onMmidSelected(row.getMobile(), row.getMMID(), row.getName(), "");
                } else {
                    ((ImpsBeneficaryAdapter.ImpsBeneficaryAdapterInterface) context).onBeneficiarySelected(accountNumber.toString(), "", row.getIFSC(), row.getName());
                }
            });
        }
    }

    @Override
    public ImpsRecentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imps_recents_adapter, parent, false);
        return new ImpsRecentViewHolder(view);
    }

    /**
     * Caches the row's views so binding does not repeat findViewById. The adapter reads
     * repeatButton directly, since this is an inner class.
     */
    public final class ImpsRecentViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView accNoLabel;
        private AppCompatTextView accNoValue;
        private AppCompatTextView amountLabel;
        private AppCompatTextView amountValue;
        private AppCompatTextView descLabel;
        private AppCompatTextView descValue;
        private AppCompatTextView ifscLabel;
        private AppCompatTextView ifscValue;
        private AppCompatTextView statusLabel;
        private AppCompatTextView statusValue;
        private AppCompatButton repeatButton;

        /**
         * findViewById returns null for an id that is missing from the inflated layout, which is
         * why each bind step checks for null.
         */
        public ImpsRecentViewHolder(View itemView) {
            super(itemView);
            this.descLabel = (AppCompatTextView) itemView.findViewById(R.id.impsr_desc_text);
            this.accNoLabel = (AppCompatTextView) itemView.findViewById(R.id.impsr_accno_text);
            this.ifscLabel = (AppCompatTextView) itemView.findViewById(R.id.impsr_ifsc_text);
            this.amountLabel = (AppCompatTextView) itemView.findViewById(R.id.impsr_amount_text);
            this.statusLabel = (AppCompatTextView) itemView.findViewById(R.id.impsr_status_text);
            this.descValue = (AppCompatTextView) itemView.findViewById(R.id.impsr_desc_value);
            this.accNoValue = (AppCompatTextView) itemView.findViewById(R.id.impsr_accno_value);
            this.ifscValue = (AppCompatTextView) itemView.findViewById(R.id.impsr_ifsc_value);
            this.amountValue = (AppCompatTextView) itemView.findViewById(R.id.impsr_amount_value);
            this.statusValue = (AppCompatTextView) itemView.findViewById(R.id.impsr_status_value);
            View button = itemView.findViewById(R.id.impsr_repeat_btn);
            this.repeatButton = (AppCompatButton) button;
        }

        public final AppCompatTextView getAccNoLabel() {
            return this.accNoLabel;
        }

        public final AppCompatTextView getAccNoValue() {
            return this.accNoValue;
        }

        public final AppCompatTextView getAmountLabel() {
            return this.amountLabel;
        }

        public final AppCompatTextView getAmountValue() {
            return this.amountValue;
        }

        public final AppCompatTextView getDescLabel() {
            return this.descLabel;
        }

        public final AppCompatTextView getDescValue() {
            return this.descValue;
        }

        public final AppCompatTextView getIfscLabel() {
            return this.ifscLabel;
        }

        public final AppCompatTextView getIfscValue() {
            return this.ifscValue;
        }

        public final AppCompatTextView getStatusLabel() {
            return this.statusLabel;
        }

        public final AppCompatTextView getStatusValue() {
            return this.statusValue;
        }
    }
}
