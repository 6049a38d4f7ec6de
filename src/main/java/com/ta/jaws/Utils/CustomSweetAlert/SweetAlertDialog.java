/*
 * Inflates one fixed layout and picks the icon once in the constructor from the alert type.
 * Titles, text and buttons are set afterwards through chained setters that each return the same
 * dialog. Both buttons send their clicks to click(), which reads the listener field at click time,
 * so a listener given after construction still takes effect.
 */
package com.ta.jaws.Utils.CustomSweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.jaws.R;

/**
 * Alert with an icon for its type, a title, a message, a confirm button and an optional cancel
 * button. A button without a listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog {

    /**
     * The constructor checks only these three codes. Any other int hides the icon.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * Each view is looked up once, right after setContentView. If the layout lacks an id, the
     * field is null, and the first call that uses that view throws.
     */
    private final ImageView icon;
    private final TextView title;
    private final TextView content;
    private final Button cancelButton;
    private final Button confirmButton;
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener confirmListener;

    /** Other types, such as 4 for a custom image, show no icon until setCustomImage. */
    public SweetAlertDialog(Context context, int alertType, boolean cancelable) {
        super(context);
        // Android requires requestWindowFeature before any content is set. Swapping it with
        // setContentView makes the call throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        setCancelable(cancelable);
        icon = findViewById(R.id.sweet_icon);
        title = findViewById(R.id.sweet_title);
        content = findViewById(R.id.sweet_content);
        cancelButton = findViewById(R.id.sweet_cancel);
        confirmButton = findViewById(R.id.sweet_confirm);
        // The lambdas read the listener fields only when clicked, so setCancelButton or
        // setConfirmButton called later still apply.
        cancelButton.setOnClickListener(v -> click(cancelListener));
        confirmButton.setOnClickListener(v -> click(confirmListener));
        if (alertType == ERROR_TYPE) {
            icon.setImageResource(R.drawable.sweet_error);
        } else if (alertType == SUCCESS_TYPE) {
            icon.setImageResource(R.drawable.sweet_success);
        } else if (alertType == WARNING_TYPE) {
            icon.setImageResource(R.drawable.sweet_warning);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null listener receives the dialog and must dismiss it itself if the dialog is to
     * close. Only a null listener dismisses automatically.
     */
    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setCustomImage(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows the cancel button; a null text keeps the default. */
    public SweetAlertDialog setCancelText(String text) {
        if (text != null) {
            cancelButton.setText(text);
        }
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Passing a null listener keeps the dismiss-on-click behaviour while still showing the button.
     */
    public SweetAlertDialog setCancelButton(String text, OnSweetClickListener listener) {
        cancelListener = listener;
        return setCancelText(text);
    }

    /** A null text keeps the default "OK". */
    public SweetAlertDialog setConfirmButton(String text, OnSweetClickListener listener) {
        if (text != null) {
            confirmButton.setText(text);
        }
        confirmListener = listener;
        return this;
    }

    /**
     * Hides confirm but leaves its listener in place. Nothing here makes the button visible again.
     */
    public SweetAlertDialog hideConfirmButton() {
        confirmButton.setVisibility(View.GONE);
        return this;
    }
}
