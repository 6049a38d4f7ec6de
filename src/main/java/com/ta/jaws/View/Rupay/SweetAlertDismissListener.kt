/*
 * Click listener that closes the sweet alert dialog it is attached to when clicked.
 */
package com.ta.jaws.View.Rupay

import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog

class SweetAlertDismissListener : SweetAlertDialog.OnSweetClickListener {
   override fun onClick(sweetAlertDialog: SweetAlertDialog) {
      sweetAlertDialog.dismiss()
   }
}
