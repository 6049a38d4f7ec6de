/*
 * Shows a date picker dialog and reports the chosen date to the host activity through
 * PopulateDateInfoInterface. The arguments fromOrTo, fromDate and toDate, passed in a Bundle, set
 * the allowed range. With neither fromOrTo nor fromDate, only today onward is allowed. Otherwise
 * the range ends at today and, when fromOrTo is "1", starts at fromDate. The classes string
 * survives recreation through saved state and is echoed back with each result, tagged FROM when
 * fromOrTo is "0" and TO otherwise.
 */
package com.ta.jaws.Utils.Logical;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Select Date Dialog
 *
 */
public final class SelectDateFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Caller-supplied tag, passed back unchanged with every chosen date.
     */
    private String classes;
    public PopulateDateInfoInterface mListener;
    private Context cntx;
    private String fromDate;
    private String toDate;
    /**
     * Read from the arguments. "1" applies the fromDate lower bound, and "0" tags the result FROM;
     * the match ignores case.
     */
    private String fromOrTo;

    /**
     * Used when the framework recreates the fragment; classes is then restored in onCreate from
     * the saved state.
     */
    public SelectDateFragment() {
    }

    public SelectDateFragment(String classes) {
        this.classes = classes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.classes = savedInstanceState.getString("classes");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("classes", this.classes);
    }

    public final PopulateDateInfoInterface getMListener() {
        return this.mListener;
    }

    public final void setMListener(PopulateDateInfoInterface mListener) {
        this.mListener = mListener;
    }

    public final String getToDate() {
        return this.toDate;
    }

    public final void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public final String getFromOrTo() {
        return this.fromOrTo;
    }

    public final void setFromOrTo(String fromOrTo) {
        this.fromOrTo = fromOrTo;
    }

    public final Context getCntx() {
        return this.cntx;
    }

    public final void setCntx(Context cntx) {
        this.cntx = cntx;
    }

    public final String getFromDate() {
        return this.fromDate;
    }

    public final void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Only the Activity check runs before the cast, so a host activity that lacks the interface
     * fails here with ClassCastException.
     */
    public  void onAttach(Context context) {
        super.onAttach(context);
        this.cntx = context;
        if (!(context instanceof Activity)) {
            throw new RuntimeException(this.cntx + " must implement PopulateDateInfoInterface");
        } else {
            this.setMListener((PopulateDateInfoInterface) context);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            Bundle bundle = this.getArguments();
            this.fromOrTo = bundle.getString("fromOrTo");
            this.fromDate = bundle.getString("fromDate");
            this.toDate = bundle.getString("toDate");
        } catch (Exception e) {
            // missing arguments leave the date limits unset
        }

        Calendar c = Calendar.getInstance();
        // The picker opens on today; MONTH is zero-based, as the picker takes it.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this.requireActivity(), this, year, month, day);
        String fromOrToTest = this.fromOrTo;
        if (fromOrToTest == null && this.fromDate == null) {
            // no range given: allow only today and later
            int minimum = c.getMinimum(Calendar.HOUR_OF_DAY);
            // The time of day is reset to midnight so today itself stays selectable.
            c.set(Calendar.HOUR_OF_DAY, minimum);
            minimum = c.getMinimum(Calendar.MINUTE);
            c.set(Calendar.MINUTE, minimum);
            minimum = c.getMinimum(Calendar.SECOND);
            c.set(Calendar.SECOND, minimum);
            minimum = c.getMinimum(Calendar.MILLISECOND);
            c.set(Calendar.MILLISECOND, minimum);
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        } else {
            Date date;
            if ("1".equalsIgnoreCase(fromOrToTest)) {
                // The pattern expects a two-digit day, a short month name in the default locale
                // and a four-digit year. A parse failure leaves date null.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    date = sdf.parse(this.fromDate);
                } catch (ParseException e) {
                    date = null;
                }

                // A null date throws on getTime and is caught, so the picker keeps no lower bound.
                try {
                    long timeInMilliseconds = date.getTime();
                    dialog.getDatePicker().setMinDate(timeInMilliseconds);
                } catch (Exception e) {
                    // no valid start date: leave the minimum unset
                }
            }
            // Whenever any range value is given, the picker is capped at the current moment, so
            // future dates cannot be picked in this branch.
            dialog.getDatePicker().setMaxDate((new Date()).getTime());
        }
        return dialog;
    }

    /**
     * The picker's month is zero-based, so one is added: picking March arrives as 2 and is passed
     * on as 3. Any fromOrTo other than "0", including null, reports TO.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if ("0".equalsIgnoreCase(this.fromOrTo))
            this.getMListener().populateSetDate(year, month + 1, day, this.classes, "FROM");
        else
            this.getMListener().populateSetDate

                    (year, month + 1, day, this.classes, "TO");
    }

    /**
     * Implemented by the host activity, which receives the year, the month (1 to 12), the day, the
     * classes tag and FROM or TO.
     */
    public interface PopulateDateInfoInterface {
        void populateSetDate(int year, int month, int day, String classes, String fromOrTo);
    }
}
