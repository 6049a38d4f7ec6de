/*
 * Click listener that only dismisses the sweet alert dialog it is attached to.
 */
package com.ta.jaws.View.Rupay

import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog

class SweetAlertCloseListener : SweetAlertDialog.OnSweetClickListener {
   override fun onClick(sweetAlertDialog: SweetAlertDialog) {
      sweetAlertDialog.dismiss()
   }
}
