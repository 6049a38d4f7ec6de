/*
 * Builds and shows the app's dialogs from one singleton: a shared progress spinner,
 * SweetAlertDialog alerts for warnings, errors and successes, AlertDialog popups inflated from
 * layouts, and two PIN-entry popups. Many alerts dismiss themselves and then, depending on flags,
 * start another activity or finish the calling one, so those need the passed Context to be an
 * Activity. When GlobalClass reports the language "hi", two alert helpers first send the message
 * through convertToHindi and build the alert only inside its callback. The nullable view fields
 * hold widgets of the most recently built popup. Each call overwrites them, textWatcher reads the
 * PIN fields from them, and callers use them to read input or attach handlers.
 */
package com.ta.jaws.Utils.Logical

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.ta.jaws.R
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.View.Login.LoginActivity

/**
 * Singleton, so every field below is process-wide state shared by all screens that call into it.
 */
object Dialogs {
    /**
     * The one tracked spinner. showProgressDialog replaces it and hideProgressDialog dismisses it,
     * so at most one spinner is referenced at a time.
     */
    var pDialog: ProgressDialog? = null
    /**
     * Set by alertToCheck to the OK button of the latest check popup. Each call overwrites it.
     */
    var alert_tocheck_confrim_btn: androidx.appcompat.widget.AppCompatButton? = null
    /**
     * Set by showALertforDecision, which attaches no listeners. Callers wire cancel and proceed
     * behaviour through this field and the next one after the dialog is returned.
     */
    var btn_cancel_popinfo: androidx.appcompat.widget.AppCompatButton? = null
    var btn_proceed_popinfo: androidx.appcompat.widget.AppCompatButton? = null
    /**
     * Overwritten by both failurealert and failureFinishalert, so it points at the button of
     * whichever failure popup was built last.
     */
    var btn_dissmiss_failure: androidx.appcompat.widget.AppCompatButton? = null
    /**
     * Overwritten by sucessAlert on each call.
     */
    var btn_dissmiss_sucess: androidx.appcompat.widget.AppCompatButton? = null
    /**
     * PIN input of the latest getRupayPINFromUser popup. Callers read the entered value from here,
     * and textWatcher checks it on every edit.
     */
    var et_rpin_utility_confirmRpin: androidx.appcompat.widget.AppCompatEditText? = null
    /**
     * Same role as the field above, for the latest getTPINFromUser popup.
     */
    var et_tpin_utility_confirmTpin: androidx.appcompat.widget.AppCompatEditText? = null
    var btn_rpin_utility_confirm_button: androidx.appcompat.widget.AppCompatButton? = null
    var btn_rpin_utility_cancel_button: androidx.appcompat.widget.AppCompatButton? = null
    var btn_tpin_utility_confirm_button: androidx.appcompat.widget.AppCompatButton? = null
    var btn_tpin_utility_cancel_button: androidx.appcompat.widget.AppCompatButton? = null
    /**
     * Holds the forgot link of the latest PIN popup. A caller setting a new click listener here
     * replaces the dismiss-only one installed by the builder method.
     */
    var forgotTpinText: androidx.appcompat.widget.AppCompatTextView? = null
    var forgotRpinText: androidx.appcompat.widget.AppCompatTextView? = null
    /**
     * textWatcher clears the error state on these two layouts once the matching field is
     * non-empty. Nothing in this object turns the error on.
     */
    var input_layout_rpin_utility_confirmRpin: com.google.android.material.textfield.TextInputLayout? = null
    var input_layout_tpin_utility_confirmTpin: com.google.android.material.textfield.TextInputLayout? = null


    /**
     * Dismisses but keeps the reference in pDialog, so a later showProgressDialog cancels that
     * stale instance before creating a new one. With no spinner ever shown this does nothing.
     */
    fun hideProgressDialog() {
        if (pDialog != null) {
            if (pDialog != null)
                pDialog!!.dismiss()
        }

    }

    /**
     * Always builds a fresh spinner bound to ctx instead of reusing the previous one.
     */
    fun showProgressDialog(ctx: Context) {
        try {

            // Cancel the previous spinner first so it cannot stay on screen untracked once pDialog
            // is reassigned.
            if (pDialog != null) {
                pDialog?.cancel()
                pDialog = null
            }

            pDialog = ProgressDialog(ctx)
            pDialog?.setIndeterminateDrawable(ctx.getDrawable(R.drawable.progress_dialog_icon_drawable_janaadhaar))
            pDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            pDialog?.setMessage(ctx.getString(R.string.LOADING))
            // Non-cancelable, so back presses and outside taps do not close it. Only
            // hideProgressDialog or the next showProgressDialog does.
            pDialog?.setCancelable(false)
             pDialog?.show()
        } catch (e: Exception) {
            Log.e("Dialogs", "showProgressDialog: $e")
        }
    }

    /**
     * Two-button warning. Cancel dismisses and optionally finishes the caller; confirm starts
     * className and optionally finishes. className must be non-null because confirm dereferences
     * its name with !!. mContext must be an Activity whenever IsfinishEnabled is true.
     */
    fun showWarningAlert(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        cancelText: String?,
        confirmText: String?,
        className: Class<*>?,
        isCancelable: Boolean,
        IsfinishEnabled: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .setCancelButton(cancelText,
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()
                    if (IsfinishEnabled) {
                        (mContext as Activity).finish()
                    }
                })
            .setConfirmButton(confirmText
                , SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()
                    var intent: Intent? = null
                    // Going to LoginActivity clears the task so login becomes the only activity on
                    // the back stack. Any other target is pushed on top. Example:
                    // LoginActivity::class.java gets CLEAR_TASK or NEW_TASK flags, while any other
                    // screen gets no flags.
                    if (className?.name!! == LoginActivity::class.java.name) {
                        intent = Intent(mContext, className)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    } else
                        intent = Intent(mContext, className)
                    // The new activity is started before the caller is finished, so it launches
                    // from a context that is still alive.
                    mContext.startActivity(intent)
                    if (IsfinishEnabled) {
                        (mContext as Activity).finish()
                    }
                })
            .show()
    }




    /**
     * Unlike showWarningAlert, confirm navigates nowhere. It only dismisses and, when
     * IsfinishEnabled is true, finishes mContext, which must then be an Activity. Cancel just
     * closes the dialog.
     */
    fun showWarningAlertwithFinishWithUserConfirm(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        cancelText: String?,
        confirmText: String?,
        isCancelable: Boolean,
        IsfinishEnabled: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .setCancelButton(cancelText,
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()

                })
            .setConfirmButton(confirmText
                , SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()
                    if (IsfinishEnabled) {
                        (mContext as Activity).finish()
                    }
                })
            .show()
    }
    /**
     * Single-button warning. With confirm hidden, the cancel button labelled cancelText is the one
     * that starts className and optionally finishes the caller.
     */
    fun showWarningAlertwithRedirect(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        cancelText: String?,
        className: Class<*>?,
        isCancelable: Boolean,
        IsfinishEnabled: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .hideConfirmButton()
            .setCancelButton(cancelText,
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()


                    // No task flags are set here, so the target is pushed on top of the current
                    // activity even when it is LoginActivity.
                    val intent = Intent(mContext, className)
                    mContext.startActivity(intent)

                    if (IsfinishEnabled) {
                        (mContext as Activity).finish()
                    }
                })
            .show()
    }

    /**
     * Success counterpart of showWarningAlertwithRedirect that never finishes the caller. Its lone
     * button applies the same LoginActivity task-clearing rule as showWarningAlert. className must
     * be non-null because of the !! on its name.
     */
    fun showSuccessAlertwithRedirect(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        cancelText: String?,
        className: Class<*>?,
        isCancelable: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .hideConfirmButton()
            .setCancelButton(cancelText,
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()
                    var intent: Intent? = null
                    if (className?.name!! == LoginActivity::class.java.name) {
                        intent = Intent(mContext, className)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    } else
                        intent = Intent(mContext, className)

                    mContext.startActivity(intent)
                })
            .show()
    }

    /**
     * Overload with no target. Its single button only dismisses, so it never navigates or
     * finishes.
     */
    fun showWarningAlert(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        cancelText: String?,
        isCancelable: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .hideConfirmButton()
            .setCancelButton(cancelText,
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()

                })

            .show()
    }

    /**
     * Cancel only closes. Confirm closes and starts className without flags, leaving the current
     * activity in place.
     */
    fun showSuccessAlert(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        cancelText: String?,
        confirmText: String?,
        className: Class<*>?,
        isCancelable: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .setCancelButton(cancelText,
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()

                })
            .setConfirmButton(confirmText
                , SweetAlertDialog.OnSweetClickListener {

                    if (it != null) {
                        it.dismiss()
                    }
                    val intent = Intent(mContext, className)
                    mContext.startActivity(intent)
                })
            .show()
    }

    fun showErrorMessage(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        isCancelable: Boolean
    ) {
        // Error alert with one button labelled from R.string.dismiss. Only the label is set here,
        // with no listener.
        SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .setCancelText(mContext.getString(R.string.dismiss))
            .hideConfirmButton()
            .show()
    }
    /**
     * function  : to show error message using inflater
     * parameters    : @param cntx :Context of the class
     * parameters    : @param messageText :message text to display
     * return Type   : AlertDialog
     **/
    fun erroralert(cntx: Context, messageText: String?): AlertDialog {
        // cntx must be an Activity, or this cast throws before any dialog is built.
        val inflater = (cntx as Activity).layoutInflater
        val alertCustomDialog = inflater.inflate(R.layout.item_error_popup, null)
        val builder = AlertDialog.Builder(cntx)
        // Non-cancelable, so only the button inside the layout closes the popup. The dialog is
        // also returned so callers can close it themselves.
        builder.setCancelable(false)
        builder.setView(alertCustomDialog)


        val myText1: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.error_text)
        val btn_dissmiss_error: androidx.appcompat.widget.AppCompatButton? =
            alertCustomDialog.findViewById(R.id.error_confrim_btn)


        myText1?.text = messageText
        btn_dissmiss_error?.text = "dismiss"


        // Created before the listener below so the lambda can capture and dismiss this exact
        // instance.
        val dialog = builder.create()
        btn_dissmiss_error?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }
    /**
     * Same popup as erroralert, but the button also finishes the calling activity after
     * dismissing.
     */
    fun errorFinishalert(cntx: Context, messageText: String?): AlertDialog {
        val inflater = (cntx as Activity).layoutInflater
        val alertCustomDialog = inflater.inflate(R.layout.item_error_popup, null)
        val builder = AlertDialog.Builder(cntx)
        builder.setCancelable(false)
        builder.setView(alertCustomDialog)


        val myText1: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.error_text)
        val btn_dissmiss_error: androidx.appcompat.widget.AppCompatButton? =
            alertCustomDialog.findViewById(R.id.error_confrim_btn)


        myText1?.text = messageText
        btn_dissmiss_error?.text = "dismiss"


        val dialog = builder.create()
        btn_dissmiss_error?.setOnClickListener {
            dialog.dismiss()
            // cntx is smart-cast to Activity after the earlier as-cast, which is why finish()
            // compiles here without another cast.
            cntx.finish()
        }
        dialog.show()
        return dialog
    }

    /**
     * Error alert whose dismiss button finishes mContext, which must be an Activity. In Hindi mode
     * the text goes through convertToHindi first and the alert appears only from its callback, so
     * it can arrive later. A null contentText in Hindi mode shows no alert at all.
     */
    fun showErrorMessagewithFinish(    mContext: Context,
                                       titleText: String?,
                                       contentText: String?,
                                       Iscancelable: Boolean,
                                       isFinishEnabled: Boolean = false){




        // The comparison ignores case, so "hi" and "HI" both take the translation path. Any other
        // language shows the text unchanged.
        if (GlobalClass.getCurrentLanguage().equals ("hi", true) ) {

            if(contentText != null) {

            // Both branches build the same alert, so dismissing finishes the activity whatever
            // isFinishEnabled is.
            if (isFinishEnabled) {
                convertToHindi(contentText) { convertedText ->
                    SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE, Iscancelable)
                        .setTitleText(titleText)
                        .hideConfirmButton()
                        .setContentText(convertedText)
                        .setCancelButton(
                            mContext.getString(R.string.dismiss),
                            SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                sweetAlertDialog.dismiss()
                                (mContext as Activity).finish()
                            }).show()
                }
            } else {
                convertToHindi(contentText) { convertedText ->
                    SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE, Iscancelable)
                        .setTitleText(titleText)
                        .hideConfirmButton()
                        .setContentText(convertedText)
                        .setCancelButton(
                            mContext.getString(R.string.dismiss),
                            SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                sweetAlertDialog.dismiss()
                                (mContext as Activity).finish()
                            }).show()
                }
            }
        }
                } else {
                // Non-Hindi path, shown at once with the text as passed.
                SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE, Iscancelable)
                    .setTitleText(titleText)
                    .hideConfirmButton()
                    .setContentText(contentText)
                    .setCancelButton(mContext.getString(R.string.dismiss),
                        SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                            sweetAlertDialog.dismiss()
                            (mContext as Activity).finish()
                        })

                    .show()
            }
        }

    /**
     * Single-button warning whose button dismisses and, if IsfinishEnabled is true, finishes
     * mContext. Text is translated only when the language is "hi" and translate is true. In Hindi
     * mode with translate false the text is shown as passed, and a null contentText shows nothing.
     */
    fun showWarningAlertwithFinish(
            mContext: Context,
            titleText: String?,
            contentText: String?,
            cancelBtnText: String?,
            Iscancelable: Boolean,
            IsfinishEnabled: Boolean,
            translate : Boolean = false
        ) {

        if (GlobalClass.getCurrentLanguage().equals ("hi", true) ) {

            if(contentText != null) {

                if (translate) {
                    // The alert is built inside the callback, so it appears only once translation
                    // completes or falls back to the original text.
                    convertToHindi(contentText) { convertedText ->
                        SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, Iscancelable)
                            .hideConfirmButton()
                            .setTitleText(titleText)
                            .setContentText(convertedText)
                            .hideConfirmButton()
                            .setCancelButton(
                                cancelBtnText,
                                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                    sweetAlertDialog.dismiss()
                                    if (IsfinishEnabled) {
                                        (mContext as Activity).finish()
                                    }
                                }
                            )
                            .show()
                    }
                } else  {
                    // Hindi mode without translation requested.
                    SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, Iscancelable)
                        .hideConfirmButton()
                        .setTitleText(titleText)
                        .setContentText(contentText)
                        .hideConfirmButton()
                        .setCancelButton(
                            cancelBtnText,
                            SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                sweetAlertDialog.dismiss()
                                if (IsfinishEnabled) {
                                    (mContext as Activity).finish()
                                }
                            }
                        )
                        .show()
                }


            }

        } else {
            // Any non-Hindi language shows the alert directly, even when contentText is null.
            SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, Iscancelable)
                .hideConfirmButton()
                .setTitleText(titleText)
                .setContentText(contentText)
                .hideConfirmButton()
                .setCancelButton(
                    cancelBtnText,
                    SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                        sweetAlertDialog.dismiss()
                        if (IsfinishEnabled) {
                            (mContext as Activity).finish()
                        }
                    }
                )
                .show()
        }

    }
    /**
     * Success alert whose OK button dismisses and then finishes mContext, which must be an
     * Activity.
     */
    fun showSucessMessagewithFinish(    mContext: Context,
                                        titleText: String?,
                                        contentText: String?,
                                        isCancelable: Boolean){
        SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE, isCancelable)
            .setTitleText(titleText)
            .hideConfirmButton()
            .setContentText(contentText)

            .setCancelButton(mContext.resources.getString(R.string.ok),
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()
                    (mContext as Activity).finish()
                })

            .show()
    }
    /**
     * Warning variant of showSucessMessagewithFinish, with the same dismiss-then-finish button.
     */
    fun showWarinigMessagewithFinish(    mContext: Context,
                                         titleText: String?,
                                         contentText: String?,
                                         isCancelable: Boolean){
        SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, isCancelable)
            .setTitleText(titleText)
            .hideConfirmButton()
            .setContentText(contentText)

            .setCancelButton(mContext.resources.getString(R.string.ok),
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()
                    (mContext as Activity).finish()
                })

            .show()
    }
    /**
     * Success alert with only a dismiss label. It sets no listener and does no navigation.
     */
    fun showSuccessMessage(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        isCancelable: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .setCancelText(mContext.getString(R.string.dismiss))
            .hideConfirmButton()
            .show()
    }
    /**
     * function  : to show failure alert massage using inflater
     * parameters    : @param cntx :Context of the class
     * parameters    : @param headerText :header text to display
     * parameters    : @param secondaryText :secondary text to display
     * return Type   :AlertDialog
     **/
    fun failurealert(cntx: Context, headerText: String?, secondaryText: String?): AlertDialog {
        // Built like erroralert but with a header and a secondary line. The button is stored in
        // btn_dissmiss_failure instead of a local.
        val inflater = (cntx as Activity).layoutInflater
        val alertCustomDialog = inflater.inflate(R.layout.item_faliure_popup, null)
        val builder = AlertDialog.Builder(cntx)
        builder.setCancelable(false)
        builder.setView(alertCustomDialog)


        val myText1: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.primary_textinfo_faliure)
        val myText2: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.secondary_textinfo_faliure)

        // Written to the shared field, so a second failure popup replaces the reference to the
        // first popup's button.
        btn_dissmiss_failure =
            alertCustomDialog.findViewById(R.id.btn_dissmiss_failure)

        myText1?.text = headerText
        myText2?.text = secondaryText
        btn_dissmiss_failure?.text = "Dismiss"


        val dialog = builder.create()

        btn_dissmiss_failure?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }

    /**
     * Same as failurealert, except its button also finishes the calling activity after dismissing.
     */
    fun failureFinishalert(cntx: Context, headerText: String?, secondaryText: String?): AlertDialog {
        val inflater = (cntx as Activity).layoutInflater
        val alertCustomDialog = inflater.inflate(R.layout.item_faliure_popup, null)
        val builder = AlertDialog.Builder(cntx)
        builder.setCancelable(false)
        builder.setView(alertCustomDialog)


        val myText1: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.primary_textinfo_faliure)
        val myText2: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.secondary_textinfo_faliure)

        btn_dissmiss_failure =
            alertCustomDialog.findViewById(R.id.btn_dissmiss_failure)

        myText1?.text = headerText
        myText2?.text = secondaryText
        btn_dissmiss_failure?.text = "Dismiss"


        val dialog = builder.create()

        btn_dissmiss_failure?.setOnClickListener {
            dialog.dismiss()
            cntx.finish()
        }
        dialog.show()
        return dialog
    }
    /**
     * function  : to show success alert massage using inflater
     * parameters    : @param cntx :Context of the class
     * parameters    : @param headerText :header text to display
     * parameters    : @param secondaryText :secondary text to display
     * return Type   :AlertDialog
     **/
    fun sucessAlert(cntx: Context, headerText: String?, secondaryText: String?): AlertDialog {
        // Success popup that also runs the blink animation on the success image. Its OK button
        // only dismisses.
        val inflater = (cntx as Activity).layoutInflater
        val alertCustomDialog = inflater.inflate(R.layout.item_success_popup, null)
        val builder = AlertDialog.Builder(cntx)
        builder.setCancelable(false)
        builder.setView(alertCustomDialog)

        val myText1: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.sucess_header)
        val myText2: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.sucess_secondary)

        btn_dissmiss_sucess =
            alertCustomDialog.findViewById(R.id.sucess_confrim_btn)

        myText1?.text = headerText
        myText2?.text = secondaryText
        btn_dissmiss_sucess?.text = "OK"


        val dialog = builder.create()
        val imageview: ImageView? = alertCustomDialog.findViewById(R.id.sucess_image)
        // The animation starts once the view is inflated, before show(). A missing image view
        // skips the animation through the safe call.
        val animAlert = AnimationUtils.loadAnimation( cntx, R.anim.blink )
        imageview?.startAnimation(animAlert)

        btn_dissmiss_sucess?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }

    /**
     * Translates data from English to Hindi with the Firebase translator and returns the result
     * only through callback, from the Task listeners, so it is asynchronous. On translation
     * failure the original text is passed back. Example: "Invalid input" yields its Hindi
     * translation, or "Invalid input" itself if translation fails.
     */
    fun convertToHindi(data: String, callback: (String) -> Unit) {
        val options = FirebaseTranslatorOptions.Builder()
            .setSourceLanguage(FirebaseTranslateLanguage.EN)
            .setTargetLanguage(FirebaseTranslateLanguage.HI)
            .build()
        val translator = FirebaseNaturalLanguage.getInstance().getTranslator(options)

        // The literal "EN" is not translated. It only requests the translation model download if
        // absent, and neither listener calls callback, so a caller passing "EN" receives no
        // result.
        if (data == "EN") {
            translator.downloadModelIfNeeded().addOnSuccessListener {


            }.addOnFailureListener {
            }

        } else {
            // Each of the two listeners calls callback once, so a caller that builds an alert in
            // the callback shows it once per call.
            translator.translate(data)
                .addOnSuccessListener { translatedText ->
                    callback(translatedText) // Invoke the callback with the translated text
                }
                .addOnFailureListener {
                    callback(data) // If translation fails, provide the original data
                }
        }
    }


    /**
     * Session alert that can only be left through its logout button. It is non-cancelable and its
     * confirm button is hidden. The button clears the task and opens LoginActivity before
     * finishing mContext, which must be an Activity.
     */
    fun showLoginScreen(mContext: Context) {
        SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, false)
            .setTitleText(mContext.getString(R.string.oops))
            .setContentText(mContext.getString(R.string.invalidsession))
            .hideConfirmButton()
            .setCancelButton(mContext.getString(R.string.logOut), SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                sweetAlertDialog.dismiss()
                val intent = Intent(mContext, LoginActivity::class.java)
                // CLEAR_TASK combined with NEW_TASK removes every activity in the task, so
                // pressing back on the login screen cannot return to earlier screens.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
                (mContext as Activity).finish()
            })
            .show()
    }
    /**
     * function  : to show log out alert messages if session is expire
     * parameters    : mContext : context of the class
     * return Type   : void
     **/
    fun showLogoutAlert(mContext: Context) {
        // Same flow as showLoginScreen: non-cancelable, with one logout button that clears the
        // task, opens LoginActivity and finishes the caller.
        SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE, false)
            .setTitleText(mContext.getString(R.string.oops))
            .setContentText(mContext.getString(R.string.invalidsession))
            .hideConfirmButton()
            .setCancelButton(mContext.getString(R.string.logOut), SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                sweetAlertDialog.dismiss()
                val intent = Intent(mContext, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
                (mContext as Activity).finish()
            })
            .show()
    }
    /**
     * Success-styled alert with a single dismiss-only button labelled cancelText.
     */
    fun reposrtIssueDialog(
        mContext: Context,
        titleText: String?,
        contentText: String?,
        cancelText: String?,
        isCancelable: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE, isCancelable)
            .setTitleText(titleText)
            .setContentText(contentText)
            .hideConfirmButton()
            .setCancelButton(cancelText,
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    sweetAlertDialog.dismiss()

                })

            .show()
    }

    /**
     * Builds a PIN-entry popup and returns it without reading the PIN. Every button only
     * dismisses, so callers act on the input by reading et_rpin_utility_confirmRpin or by
     * replacing listeners through the shared fields. cntx must be an Activity.
     */
    fun getRupayPINFromUser(
        cntx: Context, messageText: String?, titleText: String?,
        descriptionText: String?, cancelText: String?, confirmText: String?, hintText: String?, forgotText:String?
    ): androidx.appcompat.app.AlertDialog {

        val inflater = (cntx as Activity).layoutInflater
        val alertCustomDialog = inflater.inflate(R.layout.rupay_enter_pin_alert, null)
        val builder = androidx.appcompat.app.AlertDialog.Builder(cntx)
        builder.setCancelable(false)
        builder.setView(alertCustomDialog)

        et_rpin_utility_confirmRpin =
            alertCustomDialog.findViewById(R.id.et_rpin_utility_confirmRpin)
        input_layout_rpin_utility_confirmRpin =
            alertCustomDialog.findViewById(R.id.input_layout_rpin_utility_confirmRpin)

        val myText1: AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.title_text)

        val myText2: AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.content_text)

        btn_rpin_utility_cancel_button =
            alertCustomDialog.findViewById(
                R.id.btn_rpin_utility_cancel_button
            )
        btn_rpin_utility_confirm_button =
            alertCustomDialog.findViewById(R.id.btn_rpin_utility_confirm_button)

        forgotRpinText =
            alertCustomDialog.findViewById(R.id.forgotRpinText)

        myText1?.text = titleText
        myText2?.text = descriptionText
        // A non-empty messageText replaces descriptionText in the content line. Example:
        // descriptionText "Enter your PIN" with messageText "" shows "Enter your PIN", while
        // messageText "PIN is incorrect" shows "PIN is incorrect".
        if (!messageText.isNullOrEmpty()) myText2?.text = messageText
        btn_rpin_utility_cancel_button?.text = cancelText
        btn_rpin_utility_confirm_button?.text = confirmText

        input_layout_rpin_utility_confirmRpin?.hint = hintText
        // Sets the field's display transformation to HiddenPassTransformationMethod. A
        // transformation method affects only display, so reading the field gives the characters as
        // typed.
        et_rpin_utility_confirmRpin?.transformationMethod = HiddenPassTransformationMethod()
        // The shared textWatcher clears the error on this field's layout as soon as the field has
        // any text.
        et_rpin_utility_confirmRpin?.addTextChangedListener(textWatcher)



        // Created before the listeners below so each lambda can capture and dismiss this instance.
        val dialog = builder.create()
        forgotRpinText?.text = forgotText

        forgotRpinText?.setOnClickListener {
            dialog.dismiss()
        }
        // Confirm does no checking of the entered PIN here; it just closes the popup.
        btn_rpin_utility_confirm_button?.setOnClickListener {
            dialog.dismiss()
        }
        btn_rpin_utility_cancel_button?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }

    /**
     * PIN-entry popup built like getRupayPINFromUser from tpin_utility_alert, with one addition.
     * When redirectToLogin is true, the cancel button opens LoginActivity and finishes the calling
     * activity before dismissing.
     */
    fun getTPINFromUser(cntx: Context, messageText: String?, titleText: String?,
                        descriptionText: String?, cancelText: String?, confirmText: String?, hintText: String?, forgotText:String?,
                        redirectToLogin:Boolean =false
        ): androidx.appcompat.app.AlertDialog {

        val inflater = (cntx as Activity).layoutInflater
        val alertCustomDialog = inflater.inflate(R.layout.tpin_utility_alert, null)
        val builder = androidx.appcompat.app.AlertDialog.Builder(cntx)
        builder.setCancelable(false)
        builder.setView(alertCustomDialog)

        et_tpin_utility_confirmTpin =
            alertCustomDialog.findViewById(R.id.et_tpin_utility_confirmTpin)
        input_layout_tpin_utility_confirmTpin =
            alertCustomDialog.findViewById(R.id.input_layout_tpin_utility_confirmTpin)

        val myText1: AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.title_text)

        val myText2: AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.content_text)

        btn_tpin_utility_cancel_button =
            alertCustomDialog.findViewById(
                R.id.btn_tpin_utility_cancel_button
            )
        btn_tpin_utility_confirm_button =
            alertCustomDialog.findViewById(R.id.btn_tpin_utility_confirm_button)

        forgotTpinText =
            alertCustomDialog.findViewById(R.id.forgotTpinText)

        myText1?.text = titleText
        myText2?.text = descriptionText
        if (!messageText.isNullOrEmpty()) myText2?.text = messageText
        btn_tpin_utility_cancel_button?.text = cancelText
        btn_tpin_utility_confirm_button?.text = confirmText

        input_layout_tpin_utility_confirmTpin?.hint = hintText
        et_tpin_utility_confirmTpin?.transformationMethod = HiddenPassTransformationMethod()
        et_tpin_utility_confirmTpin?.addTextChangedListener(textWatcher)



        val dialog = builder.create()
        forgotTpinText?.text = forgotText

        forgotTpinText?.setOnClickListener {
            dialog.dismiss()
        }
        btn_tpin_utility_confirm_button?.setOnClickListener {
            dialog.dismiss()
        }
        btn_tpin_utility_cancel_button?.setOnClickListener {

            // Login is started here without task flags, unlike showLoginScreen, so activities
            // below the caller stay on the back stack.
            if(redirectToLogin) {
                (cntx as Context).startActivity(Intent(cntx, LoginActivity::class.java))
                (cntx as Activity).finish()
            }


            // Dismiss runs on every cancel tap, after any redirect.
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }

    /**
     * Info popup with a single OK button that only dismisses. The button is kept in
     * alert_tocheck_confrim_btn so a caller can replace its listener.
     */
    fun alertToCheck(cntx: Context, headerText: String?,secondaryText: String?): AlertDialog {
        val inflater = (cntx as Activity).layoutInflater
        val alertCustomDialog = inflater.inflate(R.layout.item_alert_tocheck, null)
        val builder = AlertDialog.Builder(cntx)
        builder.setCancelable(false)
        builder.setView(alertCustomDialog)


        val myText1: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.alert_tocheck_header)
        val myText2: androidx.appcompat.widget.AppCompatTextView? =
            alertCustomDialog.findViewById(R.id.alert_tocheck_secondary)

         alert_tocheck_confrim_btn =
            alertCustomDialog.findViewById(R.id.alert_tocheck_confrim_btn)

        myText1?.text = headerText
        myText2?.text = secondaryText
        alert_tocheck_confrim_btn?.text = "OK"


        val dialog = builder.create()


        alert_tocheck_confrim_btn?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }

    /**
     * Two-button decision popup that attaches no click listeners, so neither button does anything
     * until the caller sets listeners on btn_cancel_popinfo and btn_proceed_popinfo. setCancelable
     * is never called, so the builder's default of cancelable applies.
     */
    fun showALertforDecision(
        cntx: Context,
        primaryString: String,
        seconadryString: String,
        cancelString: String,
        proccedString: String
    ) : androidx.appcompat.app.AlertDialog {
        val inflater = View.inflate( cntx, R.layout.item_info_popup, null)
        val builder = androidx.appcompat.app.AlertDialog.Builder( cntx )


        builder.setView(inflater)
        val primary_textinfo: androidx.appcompat.widget.AppCompatTextView? = inflater.findViewById( R.id.primary_textinfo )
        val secondary_textinfo: androidx.appcompat.widget.AppCompatTextView? = inflater.findViewById( R.id.secondary_textinfo )
        btn_cancel_popinfo = inflater.findViewById( R.id.btn_cancel_popinfo )
        btn_proceed_popinfo = inflater.findViewById( R.id.btn_proceed_popinfo )
        primary_textinfo?.text =primaryString
        secondary_textinfo?.text = seconadryString
        btn_cancel_popinfo?.text = cancelString
        btn_proceed_popinfo?.text = proccedString

        val dialog = builder.create()
        dialog.show()
        // A transparent window background leaves only the inflated layout's own shape and colour
        // visible around the content.
        dialog.window?.setBackgroundDrawableResource( android.R.color.transparent )
        return dialog
    }
    // Clears the PIN field error once the user starts typing
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        // Runs after edits in either PIN field and checks both, using the fields of the most
        // recently built popups. An empty field leaves its error state unchanged. Example: typing
        // "1" into the TPIN field gives length 1, which is greater than 0, so that layout's error
        // is switched off.
        override fun afterTextChanged(editable: Editable?) {
            if (et_tpin_utility_confirmTpin != null && et_tpin_utility_confirmTpin?.text?.length!! > 0) {
                input_layout_tpin_utility_confirmTpin?.isErrorEnabled = false
            }
            if (et_rpin_utility_confirmRpin != null && et_rpin_utility_confirmRpin?.text?.length!! > 0) {
                input_layout_rpin_utility_confirmRpin?.isErrorEnabled = false
            }
        }
    }
}
