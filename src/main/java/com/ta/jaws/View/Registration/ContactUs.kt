/*
 * Shows a contact screen with four actions: open the help page, start a WhatsApp chat with
 * support, write a support email prefilled with device details, or open the phone dialer. The base
 * activity hooks supply the layout, title and back button. findViews binds the views,
 * activityLoaded gets the telephony service and attaches the click handlers, and
 * intializeEditableFields fills in the labels. WhatsApp first tries a deep link and falls back to
 * an smsto intent if that throws. Calling needs a ready SIM, otherwise a toast is shown.
 */
package com.ta.jaws.View.Registration

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.View.Home.HelpandfaqWV

class ContactUs : BaseActivity() {

    /**
     * Nullable view fields are filled by findViews, and every later use goes through a safe call,
     * so a view missing from the layout is skipped rather than crashing.
     */
    private var tvCall: AppCompatTextView? = null
    private var tvCallDesc: AppCompatTextView? = null
    private var tvWrite: AppCompatTextView? = null
    private var tvWriteDesc: AppCompatTextView? = null
    private var tvWhatsapp: AppCompatTextView? = null
    private var tvWhatsappDesc: AppCompatTextView? = null
    private var tvFaq: AppCompatTextView? = null
    private var tvFaqDesc: AppCompatTextView? = null

    private var callusBtn: AppCompatButton? = null
    private var writeusBtn: AppCompatButton? = null
    private var whatsappBtn: AppCompatButton? = null
    private var faqBtn: AppCompatButton? = null

    /**
     * Number dialed by the call button; the WhatsApp number is a separate value read from string
     * resources.
     */
    private val contactNumber = "0100-5550100"
    /**
     * Assigned in activityLoaded; hasSimCard treats a null value as having no SIM.
     */
    private var telephonyManager: TelephonyManager? = null

    override fun pageTitle(): String {
        return getString(R.string.contact_us)
    }

    override fun findViews() {
        tvCall = findViewById(R.id.tv_call)
        tvCallDesc = findViewById(R.id.tv_call_desc)
        tvWrite = findViewById(R.id.tv_write)
        tvWriteDesc = findViewById(R.id.tv_write_desc)
        tvWhatsapp = findViewById(R.id.tv_whatssapp)
        tvWhatsappDesc = findViewById(R.id.tv_whatssapp_desc)
        tvFaq = findViewById(R.id.tv_faq)
        tvFaqDesc = findViewById(R.id.tv_faq_desc)

        callusBtn = findViewById(R.id.callus_btn)
        writeusBtn = findViewById(R.id.writeus_btn)
        whatsappBtn = findViewById(R.id.whatsapp_btn)
        faqBtn = findViewById(R.id.faq_btn)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun getView(): Int {
        return R.layout.contact_us
    }

    override fun activityLoaded() {
        // Fetched before the call listener is attached so hasSimCard can read it on the first
        // click.
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

        faqBtn?.setOnClickListener { view: View ->
            startActivity(Intent(this@ContactUs, HelpandfaqWV::class.java))
        }

        whatsappBtn?.setOnClickListener { view: View ->
            val telephone = getString(R.string.whatsappnumber)
            // Any exception from the deep-link path, for example when no activity can handle the
            // intent, switches to the smsto fallback with the same number.
            try {
                openWhatsappChat(telephone)
            } catch (e: Exception) {
                sendWhatsappSms(telephone)
            }
        }

        writeusBtn?.setOnClickListener { view: View ->
            val to = "support@helpdesk.example"
            // Uses a placeholder prompt in the body text when no mobile number is stored globally.
            val mobilenumber = if(GlobalClass.mobilenumber != null) GlobalClass.mobilenumber else "Enter Mobile Number"
            // ACTION_SEND with text/plain lets the user pick any app that accepts plain text, not
            // only mail clients.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" | Mobile No. "+GlobalClass.mobilenumber)
            // The body ends with "Issue: " so the user types the problem right after the prefilled
            // device details.
            intent.putExtra(Intent.EXTRA_TEXT, (" == Hello Team ==\n" +
                    " Device Model: "+GlobalClass.deviceManufacturer+ GlobalClass.deviceName +"\n" +
                    " OS Version: "+GlobalClass.osversion+ "\n" +
                    " Mobile No. "+mobilenumber+"\n" +
                    " Issue: ").trimIndent())
            startActivity(intent)
        }

        callusBtn?.setOnClickListener { view: View ->
            if (hasSimCard()) {
                // ACTION_DIAL only opens the dialer with this tel: number filled in and does not
                // place the call itself.
                val tel = String.format("tel: %s", contactNumber)
                try {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(tel)
                    startActivity(intent)
                    // Returning on success means the toast below shows only when there is no ready
                    // SIM or starting the dialer threw.
                    return@setOnClickListener
                } catch (e: Exception) {
                }
            }
            Toast.makeText(
                this@ContactUs,
                "Telephone feature not found in this device",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // true only when the SIM is ready (SIM_STATE_READY)
    private fun hasSimCard(): Boolean {
        // Stays false when telephonyManager is null, as it is before activityLoaded runs.
        var hasSim = false
        telephonyManager?.let {
            hasSim = it.simState == 5
        }
        return hasSim
    }

    override fun intializeEditableFields() {
        tvCall?.text = getString(R.string.contactuscalltext)
        tvCallDesc?.text = getString(R.string.contactuscalltextdesc)
        tvWrite?.text = getString(R.string.contactuswritetext)
        tvWriteDesc?.text = getString(R.string.contactuswritetextdesc)
        tvWhatsapp?.text = getString(R.string.contactuswhatsapptext)
        tvWhatsappDesc?.text = getString(R.string.contactuswhatsapptextdesc)
        tvFaq?.text = getString(R.string.contactusfaqtext)
        tvFaqDesc?.text = getString(R.string.contactusfaqtextdesc)

        callusBtn?.text = "Call us"
        writeusBtn?.text = "Write us"
        whatsappBtn?.text = "Whatsapp"
        faqBtn?.text = "FAQ's"
    }

    private fun launchWhatsappChat() {
        val telephoneNumber = getString(R.string.whatsappnumber)
        //check weather whatsapp or whatsapp business is installed or not
        if (isPackageInstalled("com.whatsapp")) {
            // Manufacturer and model are joined with no separator, and the OS version is the
            // integer SDK level, e.g. API 33 gives "OS Version: 33".
            val deviceModel = Build.MANUFACTURER+Build.MODEL
            val osVersion = Build.VERSION.SDK_INT
            val message = "Hello Support Team, \nDevice Model: $deviceModel\nOS Version: $osVersion\n\nIssue:\n"
            // Uri.encode percent-encodes the message so spaces and newlines survive in the query,
            // e.g. a newline becomes %0A.
            val url = "https://wa.me/$telephoneNumber?text=" + Uri.encode(message)
            // setPackage pins the link to consumer WhatsApp so that no browser or other app
            // handles it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.whatsapp"))
        } else if (isPackageInstalled("com.whatsapp.w4b")) {
            val deviceModel = Build.MANUFACTURER+Build.MODEL
            val osVersion = Build.VERSION.SDK_INT
            val message = "Hello Support Team, \nDevice Model: $deviceModel\nOS Version: $osVersion\n\nIssue:\n"
            val url = "https://wa.me/$telephoneNumber?text=" + Uri.encode(message)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.whatsapp.w4b"))
        } else {
            // With neither app installed, the user is told and sent to the store listing; if no
            // app handles market: links, startActivity throws and the caller's catch takes over.
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.whatsapp")
                )
            );
        }
    }

    private fun openWhatsappChat(telephone: String) {
        launchWhatsappChat()
    }

    /**
     * Fallback that opens an smsto conversation for the number in consumer WhatsApp if it is
     * installed, and otherwise in WhatsApp Business.
     */
    private fun sendWhatsappSms(telephone: String) {
        try {
            //check whether whatsapp is installed, otherwise fall back to whatsapp business
            val isWAInstalled = isPackageInstalled("com.whatsapp")
            //make string url
            val uri = "smsto:$telephone"
            //create the intent
            val i = Intent(Intent.ACTION_SENDTO, Uri.parse(uri))
            //check what package to open

            if (isWAInstalled) i.setPackage("com.whatsapp")
            else i.setPackage("com.whatsapp.w4b")
            // Wrapped in a chooser with an empty title; if the pinned package cannot handle smsto,
            // startActivity throws and the catch shows a toast.
            startActivity(Intent.createChooser(i, ""))
        } catch (e: Exception) {
            Toast.makeText(
                this,
                "Something went wrong or WhatsApp not Installed on your device",
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }
    }

    private fun isPackageInstalled(packagename: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false; any other exception is not caught here.
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
