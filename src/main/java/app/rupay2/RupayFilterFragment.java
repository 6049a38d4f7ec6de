/*
 * Shows a form with a from date, a to date and a category, and passes the user's choice to the
 * host. onAttach requires the host context to implement FilterListener and keeps it. onCreateView
 * binds the views, fills both dates in dd-MMM-yyyy form, adds watchers that clear field errors,
 * and then calls initListeners. The touch handlers open a SelectDateFragment for each date field,
 * and the host can write the picked dates back through setFromDate and setToDate. The filter
 * button checks the fields in order and then calls applyFilter.
 */
package app.rupay2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Converters;
import com.ta.jaws.Utils.Logical.SelectDateFragment;
import com.ta.jaws.Utils.Logical.Validator;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filter fragment for the Rupay transaction history.
 */
public final class RupayFilterFragment extends Fragment {

    public static final Companion companion = new Companion();

    private String param1;
    private String param2;
    /**
     * Set to true by the from-date touch handler and to false by the to-date handler, on every
     * touch event and not only on press.
     */
    private boolean fromDateMode;
    /**
     * Holds "0" when the from date is being picked and "1" for the to date; it is passed to the
     * picker under the key fromOrTo.
     */
    private String fromOrTo;
    /**
     * A new picker is created on each press of a date field.
     */
    private DialogFragment datePicker;
    private TextInputLayout fromDateLayout;
    private TextInputLayout toDateLayout;
    private AppCompatEditText fromDateEdit;
    private AppCompatEditText toDateEdit;
    private AppCompatSpinner categorySpinner;
    private AppCompatButton filterButton;
    /**
     * Assigned in onAttach from the host context; getFilterListener throws if it was never set.
     */
    public FilterListener filterListener;
    /**
     * Assigned in onAttach; getCntx throws if it is read before then.
     */
    public Context context;

    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Callback interface implemented by the host activity to apply the
     * selected filter criteria.
     */
    public interface FilterListener {
        /**
         * Both dates arrive as the text shown in the fields, in dd-MMM-yyyy form, and the category
         * as the string form of the selected spinner item.
         */
        void applyFilter(String fromDate, String toDate, String category);
    }

    private final void bindFilterButton() {
        if (filterButton != null) {
            filterButton.setOnClickListener(view -> onFilterClicked(RupayFilterFragment.this, view));
        }
    }

    /**
     * Checks run from date, then to date, then category; the first check that fails returns, so
     * later fields are not checked on that click.
     */
    private static final void onFilterClicked(RupayFilterFragment fragment, View view) {
        Validator validator = Validator.INSTANCE;
        if (!validator.validateEmptyEditText(fragment.fromDateEdit, fragment.fromDateLayout, fragment.getString(R.string.fromdate_empty))) {
            return;
        }
        if (!validator.validateEmptyEditText(fragment.toDateEdit, fragment.toDateLayout, fragment.getString(R.string.todate_empty))) {
            return;
        }
        if (!validator.validateSpinner(fragment.categorySpinner, "Select Category")) {
            return;
        }

        FilterListener listener = fragment.getFilterListener();
        if (listener != null) {
            // A missing field or text gives a null date string rather than an exception.
            String fromStr = fragment.fromDateEdit != null && fragment.fromDateEdit.getEditableText() != null
                    ? fragment.fromDateEdit.getEditableText().toString()
                    : null;
            String toStr = fragment.toDateEdit != null && fragment.toDateEdit.getEditableText() != null
                    ? fragment.toDateEdit.getEditableText().toString()
                    : null;
            // String.valueOf of a null Object returns the four-letter text "null", so category is
            // never a null reference; with no spinner the listener receives "null".
            String category = String.valueOf(fragment.categorySpinner != null
                    ? fragment.categorySpinner.getItemAtPosition(fragment.categorySpinner.getSelectedItemPosition())
                    : null);
            listener.applyFilter(fromStr, toStr, category);
        }
    }

    private final void setupCategorySpinner() {
        // getCntx throws unless onAttach has already stored the context, so this must run after
        // attach.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getCntx(),
                R.array.rupay_filter_type,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (categorySpinner != null) {
            categorySpinner.setAdapter(adapter);
        }
        if (categorySpinner != null) {
            categorySpinner.setPrompt("Select Category");
        }
        if (categorySpinner != null) {
            // Position 0 selects the first entry of the rupay_filter_type array.
            categorySpinner.setSelection(0);
        }
    }

    private final void initListeners() {
        if (fromDateEdit != null) {
            // Touch listeners are used instead of click listeners, and returning true consumes the
            // event, so the EditText's own touch handling is skipped.
            fromDateEdit.setOnTouchListener((view, event) -> onFromDateTouch(RupayFilterFragment.this, view, event));
        }
        if (toDateEdit != null) {
            toDateEdit.setOnTouchListener((view, event) -> onToDateTouch(RupayFilterFragment.this, view, event));
        }

        setupCategorySpinner();
        // Runs after setupCategorySpinner; both read fields that onCreateView assigned before
        // calling initListeners.
        bindFilterButton();
    }

    private static final boolean onFromDateTouch(RupayFilterFragment fragment, View view, MotionEvent event) {
        fragment.fromDateMode = true;

        // Only ACTION_DOWN opens the picker, so one press, move and release gesture shows one
        // dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.fromOrTo = "0";
            Bundle args = new Bundle();
            args.putString("fromOrTo", fragment.fromOrTo);
            fragment.datePicker = new SelectDateFragment("RupayTransactionHistoryFilter");
            fragment.datePicker.setArguments(args);
            if (fragment.datePicker != null) {
                // getActivity is non-null only while the fragment is attached to an activity.
                fragment.datePicker.show(fragment.getActivity().getSupportFragmentManager(), "DatePicker");
            }
        }

        // Every event is consumed, including those that open no picker.
        return true;
    }

    private static final boolean onToDateTouch(RupayFilterFragment fragment, View view, MotionEvent event) {
        fragment.fromDateMode = false;

        // String.valueOf turns a missing field into "null", which has length 4, so the from date
        // counts as empty only when the field exists and holds no text.
        boolean fromEmpty = String.valueOf(fragment.fromDateEdit != null ? fragment.fromDateEdit.getText() : null).length() == 0;
        if (fromEmpty) {
            if (fragment.toDateEdit != null) {
                fragment.toDateEdit.setError(fragment.getString(R.string.fromdate_empty));
            }
            // Returning false leaves the event unconsumed and opens no picker; the error is set on
            // the EditText itself, not on its layout.
            return false;
        }

        if (fragment.toDateLayout != null) {
            // Clears any error shown on the to-date layout before a picker can be opened.
            fragment.toDateLayout.setErrorEnabled(false);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.fromOrTo = "1";
            Bundle args = new Bundle();
            args.putString("fromOrTo", fragment.fromOrTo);
            // The current from-date text travels with fromOrTo "1", so the picker receives both
            // values.
            args.putString("fromDate", String.valueOf(fragment.fromDateEdit != null ? fragment.fromDateEdit.getText() : null));
            fragment.datePicker = new SelectDateFragment("RupayTransactionHistoryFilter");
            fragment.datePicker.setArguments(args);
            if (fragment.datePicker != null) {
                fragment.datePicker.show(fragment.getActivity().getSupportFragmentManager(), "DatePicker");
            }
        }

        return true;
    }

    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    public final Context getCntx() {
        // Kotlin-style lateinit access: Intrinsics throws UninitializedPropertyAccessException
        // when the context is unset, so the trailing return null is never reached.
        Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cntx");
        return null;
    }

    public final FilterListener getFilterListener() {
        // Same lateinit pattern as getCntx: the listener is returned, or the call throws.
        FilterListener listener = this.filterListener;
        if (listener != null) {
            return listener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rupayfilterdates");
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context is stored before the type check so the exception message can include it.
        setCntx(context);
        if (!(context instanceof FilterListener)) {
            // A host that does not implement FilterListener fails here, at attach time, rather
            // than later on a button click.
            throw new RuntimeException("" + getCntx() + " must implement RupayFilterDatesInteface");
        }
        setFilterListener((FilterListener) context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rupay_transaction_history_filter, container, false);

        fromDateLayout = (TextInputLayout) view.findViewById(R.id.fromdate_rtxnhty_til);
        toDateLayout = (TextInputLayout) view.findViewById(R.id.todate_rtxnhty_til);
        fromDateEdit = (AppCompatEditText) view.findViewById(R.id.fromdate_rtxnhty_et);
        toDateEdit = (AppCompatEditText) view.findViewById(R.id.todate_rtxnhty_et);
        categorySpinner = (AppCompatSpinner) view.findViewById(R.id.spinner_rtxnhty);
        filterButton = (AppCompatButton) view.findViewById(R.id.filter_rtxnhty_btn);

        if (fromDateLayout != null) {
            fromDateLayout.setHint(getString(R.string.select_from_date));
        }
        if (toDateLayout != null) {
            toDateLayout.setHint(getString(R.string.select_to_date));
        }
        if (filterButton != null) {
            filterButton.setText(getString(R.string.update));
        }
        if (fromDateEdit != null) {
            // GlobalClass produces the from date directly in dd-MMM-yyyy form from a count of 365.
            fromDateEdit.setText(GlobalClass.Companion.getDateByCount(365, "dd-MMM-yyyy"));
        }
        if (toDateEdit != null) {
            // The current date arrives as yyyy-MM-dd HH:mm:ss and is shown as dd-MMM-yyyy.
            toDateEdit.setText(Converters.INSTANCE.convertDateFormatFromOneFormatToOther(
                    GlobalClass.Companion.getDate(),
                    "yyyy-MM-dd HH:mm:ss",
                    "dd-MMM-yyyy"));
        }

        if (fromDateEdit != null) {
            // Any text change, for example one written through setFromDate, removes the layout's
            // error and moves focus to the field.
            fromDateEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (fromDateLayout != null) {
                        fromDateLayout.setErrorEnabled(false);
                    }
                    if (fromDateEdit != null) {
                        fromDateEdit.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }

        if (toDateEdit != null) {
            // Works the same way as the from-date watcher, but for the to-date field and its
            // layout.
            toDateEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (toDateLayout != null) {
                        toDateLayout.setErrorEnabled(false);
                    }
                    if (toDateEdit != null) {
                        toDateEdit.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }

        // Runs last because the listeners and adapter it installs need the fields assigned above.
        initListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public final void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    public final void setCntx(Context context) {
        this.context = context;
    }

    /**
     * Sets the from-date field from a date in yyyy-MM-dd format,
     * displayed as dd-MMM-yyyy.
     */
    public final void setFromDate(String date) {
        // Turns a yyyy-MM-dd string into day, three-letter month and four-digit year to match the
        // form's display format; the conversion runs even when the field is missing.
        String converted = Converters.INSTANCE.convertDateFormatFromOneFormatToOther(
                date,
                "yyyy-MM-dd",
                "dd-MMM-yyyy");
        if (fromDateEdit != null) {
            fromDateEdit.setText(converted);
        }
    }

    public final void setToDate(String date) {
        // Same conversion as setFromDate, applied to the to-date field.
        String converted = Converters.INSTANCE.convertDateFormatFromOneFormatToOther(
                date,
                "yyyy-MM-dd",
                "dd-MMM-yyyy");
        if (toDateEdit != null) {
            toDateEdit.setText(converted);
        }
    }

    /**
     * The constructor is private, so the static companion field holds the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
