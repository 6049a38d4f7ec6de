/*
 * Closes the sweet-alert dialog whose button was clicked and does nothing else.
 */
package app.rupay2;

import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog;

public final class DismissClickListener implements SweetAlertDialog.OnSweetClickListener {
    DismissClickListener() {
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
