package com.ta.jaws.View.Home;

import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog;

/*
    This click listener will dismiss alert dialog ( i.e. Cancel button on alert)
 */

class DismissClickListener : SweetAlertDialog.OnSweetClickListener {

    /**
     * Cancel action for alert dialogs; it closes the dialog and does nothing else.
     */
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        sweetAlertDialog.dismiss()
    }

}
