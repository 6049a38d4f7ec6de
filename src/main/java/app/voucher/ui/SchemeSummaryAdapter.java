/*
 * Shows scheme rows in a RecyclerView and turns each row's three button taps into calls to
 * callbacks given at construction. onCreateViewHolder inflates a row, and SchemeViewHolder finds
 * its nine views once. onBindViewHolder fills the texts for a position and sets button listeners
 * that forward to three static handlers. The handlers read IDs, the barcode or the vendor name
 * from the list entry at that position when the tap happens, not when the row was bound.
 */
package app.voucher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Merchant.Model.Dranoto.dranoToSchemes;
import com.ta.jaws.R;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds each dranoToSchemes entry to one row with department, scheme and vendor values and three
 * buttons. The list is kept by reference, so later changes to it show only after a notify call.
 */
public final class SchemeSummaryAdapter extends RecyclerView.Adapter<SchemeSummaryAdapter.SchemeViewHolder> {

    /**
     * Used only for label and button strings; inflation uses the parent's context instead.
     */
    private Context context;
    /**
     * Only set in the constructor, so a null list keeps the adapter at zero rows for its whole
     * life.
     */
    private ArrayList<dranoToSchemes> schemes;
    /**
     * Barcode-button callback, called with barcode, vendor name and vendor ID in that order.
     */
    private Function3<? super String, ? super String, ? super String, Unit> onClick;
    /**
     * Pay-summary-button callback, called with vendor ID then scheme ID.
     */
    private Function2<? super String, ? super String, Unit> onClickScheme;
    /**
     * Pay-details-button callback, with the same argument order as onClickScheme.
     */
    private Function2<? super String, ? super String, Unit> onClickPayment;

    public SchemeSummaryAdapter(Context cntx,
                          ArrayList<dranoToSchemes> schemes,
                          Function3<? super String, ? super String, ? super String, Unit> onClick,
                          Function2<? super String, ? super String, Unit> onClickScheme,
                          Function2<? super String, ? super String, Unit> onClickPayment) {
        super();
        this.context = cntx;
        this.schemes = schemes;
        this.onClick = onClick;
        this.onClickScheme = onClickScheme;
        this.onClickPayment = onClickPayment;
    }
    
    @Override
    public SchemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches rows itself, so the inflated view must not be added to the parent
        // here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheme_summary_adapter, parent, false);
        return new SchemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return schemes != null ? schemes.size() : 0;
    }

    @Override
    public void onBindViewHolder(SchemeViewHolder holder, int position) {
        // Each value reads the entry at position, and a null entry sets the text to null rather
        // than failing. Every view is null-checked because findViewById yields null when the
        // layout lacks that ID.
        AppCompatTextView deptValue = holder.getDeptValue();
        if (deptValue != null) {
            deptValue.setText(schemes != null && schemes.get(position) != null ? schemes.get(position).getDepartmentName() : null);
        }

        AppCompatTextView schemeValue = holder.getSchemeValue();
        if (schemeValue != null) {
            schemeValue.setText(schemes != null && schemes.get(position) != null ? schemes.get(position).getSchemeName() : null);
        }

        AppCompatTextView vendorValue = holder.getVendorValue();
        if (vendorValue != null) {
            vendorValue.setText(schemes != null && schemes.get(position) != null ? schemes.get(position).getVendorName() : null);
        }

        // Labels and button captions come from string resources through the adapter's context and
        // are the same for every row.
        TextView deptLabel = holder.getDeptLabel();
        if (deptLabel != null) {
            deptLabel.setText(context.getString(R.string.department));
        }

        TextView schemeLabel = holder.getSchemeLabel();
        if (schemeLabel != null) {
            schemeLabel.setText(context.getString(R.string.scheme));
        }

        TextView vendorLabel = holder.getVendorLabel();
        if (vendorLabel != null) {
            vendorLabel.setText(context.getString(R.string.vendor));
        }

        Button vendorSummaryButton = holder.getVendorSummaryButton();
        if (vendorSummaryButton != null) {
            vendorSummaryButton.setText(context.getString(R.string.paysummary));
        }

        Button vendorDetailsButton = holder.getVendorDetailsButton();
        if (vendorDetailsButton != null) {
            vendorDetailsButton.setText(context.getString(R.string.paydetails));
        }

        Button viewBarcodeButton = holder.getViewBarcodeButton();
        if (viewBarcodeButton != null) {
            viewBarcodeButton.setText(context.getString(R.string.view_barcode));
        }

        // Each listener replaces the one left from the holder's previous row and captures this
        // bind's position. If the list changes without a notify call, a tap reads whatever entry
        // now sits at that index. An index past the end throws IndexOutOfBoundsException.
        Button vendorSummaryButtonListener = holder.getVendorSummaryButton();
        if (vendorSummaryButtonListener != null) {
            vendorSummaryButtonListener.setOnClickListener(view ->onSchemeClick(this, position, view));
        }

        Button vendorDetailsButtonListener = holder.getVendorDetailsButton();
        if (vendorDetailsButtonListener != null) {
            vendorDetailsButtonListener.setOnClickListener(view -> onPaymentClick(this, position, view));
        }

        Button viewBarcodeButtonListener = holder.getViewBarcodeButton();
        if (viewBarcodeButtonListener != null) {
            viewBarcodeButtonListener.setOnClickListener(view ->onBarcodeClick(this, position, view));
        }
    }

    /**
     * Handles the pay-summary button by reading vendor ID and scheme ID from the entry at camerat
     * and passing them to onClickScheme. A null list or null entry sends null for both IDs instead
     * of failing, so the callback may receive nulls.
     */
    private static void onSchemeClick(SchemeSummaryAdapter adapter, int camerat, View v) {
        Function2<? super String, ? super String, Unit> callback = adapter.onClickScheme;
        String vendorId = null;
        if (adapter.schemes != null) {
            dranoToSchemes scheme = adapter.schemes.get(camerat);
            if (scheme != null) {
                vendorId = scheme.getVendorID();
            }
        }

        String schemeId = null;
        if (adapter.schemes != null) {
            dranoToSchemes scheme = adapter.schemes.get(camerat);
            if (scheme != null) {
                schemeId = scheme.getSchemeID();
            }
        }

        callback.invoke(vendorId, schemeId);
    }

    /**
     * Same lookup as onSchemeClick but for the pay-details button, so the two IDs go to
     * onClickPayment instead.
     */
    private static void onPaymentClick(SchemeSummaryAdapter adapter, int camerat, View v) {
        Function2<? super String, ? super String, Unit> callback = adapter.onClickPayment;
        String vendorId = null;
        if (adapter.schemes != null) {
            dranoToSchemes scheme = adapter.schemes.get(camerat);
            if (scheme != null) {
                vendorId = scheme.getVendorID();
            }
        }

        String schemeId = null;
        if (adapter.schemes != null) {
            dranoToSchemes scheme = adapter.schemes.get(camerat);
            if (scheme != null) {
                schemeId = scheme.getSchemeID();
            }
        }

        callback.invoke(vendorId, schemeId);
    }

    /**
     * Handles the barcode button, and unlike the other handlers it accepts no missing data. A null
     * list or null entry makes Intrinsics.checkNotNull throw a NullPointerException before the
     * callback runs. So does a null barcode, vendor name or vendor ID. As a result, onClick only
     * ever receives three non-null strings.
     */
    private static final void onBarcodeClick(SchemeSummaryAdapter parent, int i, View view) {
        Function3<? super String, ? super String, ? super String, Unit> callback = parent.onClick;
        dranoToSchemes barcodeScheme;
        if (parent.schemes != null) {
            barcodeScheme = parent.schemes.get(i);
        } else {
            barcodeScheme = null;
        }

        // Checks run in the order barcode, vendor name, vendor ID, so the first missing value ends
        // the tap.
        Intrinsics.checkNotNull(barcodeScheme);
        String barcode = barcodeScheme.getBarcode();
        Intrinsics.checkNotNull(barcode);
        dranoToSchemes vendorNameScheme;
        if (parent.schemes != null) {
            vendorNameScheme = parent.schemes.get(i);
        } else {
            vendorNameScheme = null;
        }

        Intrinsics.checkNotNull(vendorNameScheme);
        String vendorName = vendorNameScheme.getVendorName();
        Intrinsics.checkNotNull(vendorName);
        dranoToSchemes vendorIdScheme;
        if (parent.schemes != null) {
            vendorIdScheme = parent.schemes.get(i);
        } else {
            vendorIdScheme = null;
        }
        Intrinsics.checkNotNull(vendorIdScheme);
        String vendorId = vendorIdScheme.getVendorID();
        Intrinsics.checkNotNull(vendorId);
        callback.invoke(barcode, vendorName, vendorId);
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. It looks up its
     * nine views once at creation so that binds reuse them instead of searching the row each time.
     */
    public final class SchemeViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView deptLabel;
        private AppCompatTextView deptValue;
        private AppCompatTextView schemeLabel;
        private AppCompatTextView schemeValue;
        private AppCompatTextView vendorLabel;
        private AppCompatTextView vendorValue;
        private AppCompatButton vendorSummaryButton;
        private AppCompatButton vendorDetailsButton;
        private AppCompatButton viewBarcodeButton;

        public SchemeViewHolder(View itemView) {
            super(itemView);
            // Each cast expects an AppCompat view for that ID. Another view type throws
            // ClassCastException here, while a missing ID leaves the field null.
            deptLabel = (AppCompatTextView) itemView.findViewById(R.id.dept_text_tv);
            deptValue = (AppCompatTextView) itemView.findViewById(R.id.dept_value_tv);
            schemeLabel = (AppCompatTextView) itemView.findViewById(R.id.scheme_text_tv);
            schemeValue = (AppCompatTextView) itemView.findViewById(R.id.scheme_value_tv);
            vendorLabel = (AppCompatTextView) itemView.findViewById(R.id.vendor_text_tv);
            vendorValue = (AppCompatTextView) itemView.findViewById(R.id.vendor_value_tv);
            vendorSummaryButton = (AppCompatButton) itemView.findViewById(R.id.vendor_summary_btn);
            vendorDetailsButton = (AppCompatButton) itemView.findViewById(R.id.vendor_details_btn);
            viewBarcodeButton = (AppCompatButton) itemView.findViewById(R.id.viewBarcode);
        }

        public final AppCompatTextView getDeptLabel() {
            return this.deptLabel;
        }

        public final AppCompatTextView getDeptValue() {
            return this.deptValue;
        }

        public final AppCompatTextView getSchemeLabel() {
            return this.schemeLabel;
        }

        public final AppCompatTextView getSchemeValue() {
            return this.schemeValue;
        }

        /**
         * Getters return AppCompat types. onBindViewHolder widens the buttons to Button, which is
         * enough since it only sets text and listeners.
         */
        public final AppCompatButton getVendorDetailsButton() {
            return this.vendorDetailsButton;
        }

        public final AppCompatButton getVendorSummaryButton() {
            return this.vendorSummaryButton;
        }

        public final AppCompatTextView getVendorLabel() {
            return this.vendorLabel;
        }

        public final AppCompatTextView getVendorValue() {
            return this.vendorValue;
        }

        public final AppCompatButton getViewBarcodeButton() {
            return this.viewBarcodeButton;
        }
    }
}
