/*
 * Hosts the RuPay card screens in R.id.ruapy_container and serves as the listener for each of
 * them. Most callbacks forward to a private request method that fills a JSONObject with the
 * operation's fields plus device and session values read from GlobalClass. It encrypts that object
 * through a fresh EncryptionRequest, shows a progress dialog, passes the body to viewModel and
 * observes the matching LiveData. A separate path produces a shareable receipt: printReceipt
 * stores a transaction's values, ensureStoragePermission and initGenerateAndWritePermission check
 * storage access, and handlePermissionResultWrite draws an A4 PDF and offers it through a share
 * chooser.
 */
package com.ta.jaws.View.Rupay

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.widget.AbsoluteLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.caverock.androidsvg.SVG
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import app.fraud.MiniStatementReportFraudFragment
import app.fraud.ReportAnIssueFragment
import app.rupay.RupayViewModel
import app.rupay2.RupayConsentFragment
import app.rupay2.ChangeRupayPinFragment
import app.rupay2.RupayUpdateLimitsFragment
import app.rupay2.RupaySecurityQuestionsFragment
import app.rupay2.ForgotRupayPinFragment
import app.rupay2.RupayTransactionHistoryFragment
import app.rupay2.RupayFilterFragment
import app.rupay2.RupayLimitsFragment
import app.rupay2.RupayHomeFragment
import app.rupay2.RupayUnblockCardFragment
import app.rupay2.RupayPermanentBlockFragment
import app.rupay2.RupayAddressFragment
import app.rupay2.RupayBlockCardFragment
import shared.RupayOptions
import com.ta.jaws.BuildConfig
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import com.ta.jaws.View.Home.HomeActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import kotlin.math.max

/**
 * Activity that hosts the RuPay card screens in R.id.ruapy_container. It implements the listener
 * interfaces of those fragments and turns each callback into an encrypted request through
 * viewModel, then shows the result as a dialog.
 */
class Rupay : BaseActivity(), RupayConsentFragment.RupayConsentListener, RupayHomeFragment.RupayHomeListener,
    RupayLimitsFragment.RupayChangeLimitListener, RupaySecurityQuestionsFragment.RupayCardGenerateInterface,
    RupayUpdateLimitsFragment.RupayUpdateLimitsInterface, ForgotRupayPinFragment.ForgotPinInterface,
    ChangeRupayPinFragment.ChangePinListener, RupayBlockCardFragment.RupayBlockUnblockListener,
    RupayPermanentBlockFragment.RupayPermanentBlockInterface,
    RupayAddressFragment.RupayApplyPhysicalInterface, RupayOptions.OptionListener,
    SelectDateFragment.PopulateDateInfoInterface,
    RupayTransactionHistoryFragment.FilterInterface, RupayFilterFragment.FilterListener,
    RupayUnblockCardFragment.OtpSubmitListener, RupaySecurityQuestionsFragment.RupaySecurityQuestionsInterface {
    /**
     * Request codes passed to requestPermissions. WRITE is used when the write check was denied,
     * READ otherwise, and WRITE_ACTIVITY when initGenerateAndWritePermission asks again.
     */
    private val PERM_REQUEST_CODE_WRITE = 102
    private val PERM_REQUEST_CODE_READ = 103
    private val PERM_REQUEST_CODE_WRITE_ACTIVITY = 109
    /**
     * Set to 4 just before initGenerateAndWritePermission requests permissions; 4 is the only
     * value this class assigns.
     */
    private var action: Int = 4
    /**
     * Set only by ensureStoragePermission from its second argument, which printReceipt fills with
     * the transaction amount; the FAILED receipt prints this value under Order ID.
     */
    private var cardNumber: String? = null
    private var status: String? = null
    private var title: String? = null
    /**
     * Shared by two paths: onSelecteDate writes the picked start date here and printReceipt writes
     * the card PAN, and the success receipt prints whatever value it holds at that moment under
     * Card Number.
     */
    private var date1: String? = null
    private var lastSessionKey: String? = null
    private var txnRefNo1: String? = null
    private var rRrn: String? = null

    /**
     * lateinit: it must be assigned before any fragment callback sends a request, otherwise the
     * first access to viewModel throws UninitializedPropertyAccessException and no request or
     * observer is set up.
     */
    lateinit var viewModel: RupayViewModel
    private var rpin1: String? = null
    private var PermanentBlockMessage1: String? = null

    private var rPin: String? = null
    private var type: Int? = null
    private var pin: String? = null
    private var encKey: String? = null
    private var oldPin: String? = null
    private var newPin: String? = null
    private var isNewCard: Boolean = false
    private var address: String? = null
    private var encryptedPin: String? = null
    private var date: String? = null
    private var orderId: String? = null
    private var txnType: String? = null
    private var txnType1: String? = null
    private var txnType2: String? = null
    private var rRrn1: String? = null
    private var lastSuccessMessage: String? = null
    private var lastErrorMessage: String? = null
    /**
     * lastFragment, lastSuccessMessage and lastErrorMessage are overwritten by each request method
     * after it sends its request, so they always describe the most recent request.
     */
    private var lastFragment: Fragment? = null

    override fun onHomeClickedBack() {
        showManageCardDialog()
    }

    override fun onTermsAccepted() {

    }

    override fun changeLimit() {

    }

    /**
     * s and s3 are asserted non-null, so a null title or limit type throws NullPointerException
     * before any fragment is opened.
     */
    override fun updateLimit(s: String?,s2: String?,s3: String?) {
            // Only the first and third arguments are used, as the title and the "LimitType"
            // argument; s2 is ignored.
            openFragmentWithLimitType(RupayUpdateLimitsFragment.newInstance(), s!!, s3!!)

    }

    /**
     * Sends the RPIN 3DES request. If encryptData returns null, nothing is sent and no progress
     * dialog appears, but the last* fields are still set and an observer is still attached.
     */
    private fun requestRupay3DES(pin: String, encKey: String, amount: String) {
        // A new JSONObject is built on every call, so no key from an earlier request can carry
        // into this one.
        val jsonObject = JSONObject()
        // The request type is a literal here, while the other request methods take theirs from a
        // GlobalClass field at call time.
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Generate_RPIN_3DES")
        jsonObject.put("Platform", "2")
        // Every request in this class carries the same envelope: ReferenceNumber, Platform "2",
        // ApplicationType "1", and device and session values read from GlobalClass when the call
        // is made.
        jsonObject.put("ReferenceNumber", GlobalClass.rupayRefNo)
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("Date", GlobalClass.date)
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
        jsonObject.put("CipherXORPin", pin)

        // A new EncryptionRequest is made per request, and both the encrypted payload and the
        // session key handed to RequestBody come from this one instance.
        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())

        // let runs only for a non-null result, which makes this the one request method that checks
        // for a failed encryption instead of asserting non-null.
        encryptedData?.let {
            // encryptSessionKey is still asserted non-null, so a null key throws here, after
            // encryptData succeeded and before the dialog appears.
            val requestBody = RequestBodies.RequestBody(
                encryptionRequest.encryptSessionKey()!!, it, "2"
            )
            Dialogs.showProgressDialog(this)
            hideKeyBoard(this.currentFocus)
            // These are stored only when the request is actually sent. requestPhysicalCard later
            // reads GlobalClass.rpin.
            GlobalClass.rpin = pin
            // Written before fetchRupay3DES is called, so these static values hold this request's
            // inputs even if the request later fails; nothing in this method clears them.
            GlobalClass.xorRpin = encKey
            GlobalClass.cardAmount = amount
            // Only the encrypted body is handed on; the plain JSON with the PIN never leaves this
            // method.
            viewModel.fetchRupay3DES(requestBody)
        }
        lastFragment = RupaySecurityQuestionsFragment.newInstance()
        lastSuccessMessage = "3DES code generated successfully"
        lastErrorMessage = "Unable to generate RPIN. Try again"
        // Tied to this activity's lifecycle. LiveData holds results that arrive while the activity
        // is stopped and delivers them once it is started again.
        viewModel.getRpin().observe(this) { event ->
            onRpinResult(this, event)
        }

    }

    /**
     * When both storage permissions are granted, or on Android 13 and newer, the four values are
     * stored and the PDF is built. Otherwise only a permission request is made and nothing is
     * stored. The second argument goes to the cardNumber field, the third to GlobalClass.sessionKey
     * and the fourth to GlobalClass.txnRefNo.
     */
    private fun ensureStoragePermission(title: String?, date: String?, orderId: String?, txnType: String?) {
        // Both checks run on every Android version, although their result only matters below API
        // 33 because of the version test that follows.
        val readStatus =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writeStatus =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || (writeStatus == PackageManager.PERMISSION_GRANTED && readStatus == PackageManager.PERMISSION_GRANTED)) {
            // Title, session key and reference number go to static GlobalClass fields while the
            // second argument goes to this activity's cardNumber; handlePermissionResultWrite
            // reads them back from those same places.
            GlobalClass.title = title
            cardNumber = date
            GlobalClass.sessionKey = orderId
            GlobalClass.txnRefNo = txnType
            // initGenerateAndWritePermission checks again; on API 33 and newer that check is
            // bypassed and the PDF is built straight away.
            initGenerateAndWritePermission()
        } else {
            // Reached only below API 33, since the version test above already passes on 33 and
            // newer, so in practice the read/write storage pair is what gets requested. The
            // request code depends on the write check alone: write denied gives 102 whatever the
            // read status is, while write granted with read denied gives 103.
            ActivityCompat.requestPermissions(
                this@Rupay,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) else arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                if (writeStatus == PackageManager.PERMISSION_DENIED) PERM_REQUEST_CODE_WRITE else PERM_REQUEST_CODE_READ
            )
        }
    }

    /**
     * Checks again before building the PDF. Any exception is printed and swallowed.
     */
    private fun initGenerateAndWritePermission() {
        try {
            var permissionCheck =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted: one denied gives -1, both denied gives -2.
            permissionCheck += ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // On API 33 and newer the first clause is false, so the PDF is built whatever the sum
            // is. The media array in the call below is likewise never chosen, because this branch
            // needs an SDK below 33.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                action = 4
                ActivityCompat.requestPermissions(
                    this@Rupay,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) else arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    PERM_REQUEST_CODE_WRITE_ACTIVITY
                )
            } else {
                // handlePermissionResultWrite does no permission check of its own, so this check
                // and the one in ensureStoragePermission are the only guards before the file is
                // written.
                handlePermissionResultWrite()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an A4 receipt PDF from the four values stored by
     * ensureStoragePermission, writes it to share.pdf in the app's external files directory
     * (overwriting the previous one) and opens a share chooser. Any exception, including a !! on a
     * null value, is printed, and no chooser is shown.
     */
    private fun handlePermissionResultWrite() {
        try {
            // These locals shadow the activity's title and cardNumber fields for the rest of the
            // method, so every later cardNumber means the value read here.
            val title: String? = GlobalClass.title
            val cardNumber: String? = this.cardNumber
            val sessionKey: String? = GlobalClass.sessionKey
            val txnRefNo: String? = GlobalClass.txnRefNo
            // Load SVG
            val pdf: SVG = if (title == "SUCCESS") {
                // Chosen by an exact, case-sensitive match on "SUCCESS"; every other title,
                // including null and "FAILED", loads the second asset.
                SVG.getFromAsset(assets, "undraw_completing_re_i7ap.svg")
            } else {
                SVG.getFromAsset(assets, "undraw_taken_re_yn20.svg")
            }

// Set width and height
            val drawableWidth: Int =
                resources.getDimensionPixelSize(R.dimen._65sdp)

            // Width and height come from the same dimension resource, so the rendered image is
            // always square.
            val drawableHeight: Int =
                resources.getDimensionPixelSize(R.dimen._65sdp)

            val layout_width = AbsoluteLayout.LayoutParams.MATCH_PARENT

            val leftMargin = ((layout_width - (drawableWidth + 40)) / 2 + 10).toDouble() // or use dynamic layout width

            val topMargin = 20
            // Sets the SVG's intrinsic size so it renders at drawableWidth by drawableHeight
            // pixels.
            pdf.setDocumentWidth(drawableWidth.toFloat())
            pdf.setDocumentHeight(drawableHeight.toFloat())
            // The file stays open until document.close(). An exception before that point leaves an
            // incomplete file that is never shared.
            val writer = PdfWriter(getExternalFilesDir(null)!!.absoluteFile.toString() + "/share.pdf")
            // Document wraps pdfDocument, which wraps the writer; closing the Document later also
            // closes the other two, and that is what completes the file.
            val pdfDocument = PdfDocument(writer)
            val document = Document(pdfDocument)

            // Create a drawable from SVG
            val drawable: Drawable = SvgUtils.createDrawable(pdf, drawableWidth, drawableHeight, Color.TRANSPARENT)!!

            document.add(
                Image(
                    drawable.toBitmap(),
                    leftMargin.toFloat(),
                    topMargin.toFloat()
                )
            )

            // Distance from the top of the page. Each fixed position converts it with A4 height
            // minus yPosition, because PDF coordinates start at the bottom left. With A4 at 842
            // points, 275 gives a y of 567.
            var yPosition = 275

            fun drawHeadingAndParagraph(heading: String, paragraph: String) {
                val headingText = TextRenderInfo(Paragraph(heading), 14f)
                val paragraphText = TextRenderInfo(Paragraph(paragraph), 12f)

                // Default font size
                var headingFontSize = 14f
                var paragraphFontSize = 12f

                // Check if heading fits on the same line as paragraph
                val headingParagraphGap = 5f // Space between heading and paragraph
                var totalLineWidth = headingText.boundingBox!!.getWidth() + headingParagraphGap + paragraphText.boundingBox!!.getWidth()

                // If heading and paragraph exceed page width, reduce font size
                if (totalLineWidth > PageSize.A4.getWidth() - 90) {
                    headingFontSize = 12f
                    paragraphFontSize = 10f
                    totalLineWidth = headingText.boundingBox!!.getWidth() + headingParagraphGap + paragraphText.boundingBox!!.getWidth()

                    // Reduce more if still overflowing
                    if (totalLineWidth > PageSize.A4.getWidth() - 90) {
                        headingFontSize = 10f
                        paragraphFontSize = 8f
                    }
                }

                // Move heading slightly down so it aligns with paragraph text
                if(paragraph!=""){

                    val verticalAdjustment = 3
                    val headingHeight = headingText.boundingBox!!.height + verticalAdjustment
                    val headingX = 80f

                    document.add(
                        Paragraph(heading)
                            .setFontSize(headingFontSize)
                            .setFont(iTextPDFHelper.build())
                            .setFixedPosition(headingX, PageSize.A4.getHeight() - yPosition.toFloat(), headingText.boundingBox!!.getWidth())
                    )

                    // Place paragraph next to heading
                    val paragraphX = headingX + headingText.boundingBox!!.getWidth() + headingParagraphGap
                    document.add(
                        Paragraph(paragraph)
                            .setFontSize(paragraphFontSize)
                            .setFixedPosition(
                                paragraphX,
                                PageSize.A4.getHeight() - yPosition.toFloat(),
                                paragraphText.boundingBox!!.getWidth()
                            )

                    )

                    // Move yPosition down after drawing heading + paragraph
                    yPosition += max(
                        headingText.boundingBox!!.height,
                        paragraphText.boundingBox!!.height).toInt() + 5
                }
            }

            // Draw a single heading-paragraph pair
            fun drawSingleHeadingParagraph(heading: String, paragraph: String) {
                // Measured once at 14pt, so both width checks below compare the same width.
                val headingText = TextRenderInfo(Paragraph(heading), 14f)

                // Default font size
                var headingFontSize = 14f

                // If heading and paragraph exceed page width, reduce font size
                if (headingText.boundingBox!!.getWidth() > PageSize.A4.getWidth() - 90) {
                    // Both tests compare the same width measured at 14pt, so any heading wider
                    // than 505 points (595 minus 90) ends at 10pt, and 12pt is never the final
                    // size.
                    headingFontSize = 12f

                    // Reduce more if still overflowing
                    if (headingText.boundingBox!!.getWidth() > PageSize.A4.getWidth() - 90) {
                        headingFontSize = 10f
                    }
                }

                // Move heading slightly down
                val verticalAdjustment = 3
                // headingHeight is the only measured height that advances yPosition; the
                // paragraph's own height is never measured. With a 16-point box, yPosition grows
                // by 16 + 3 + 50 = 69, so a row drawn at 275 puts the next row at 344.
                val headingHeight = headingText.boundingBox!!.height + verticalAdjustment
                // Heading and paragraph both start 80 points from the left edge, so the paragraph
                // sits under the heading rather than beside it.
                val headingX = 80f
                val headingY = yPosition.toFloat()

                // The width argument is the heading's width as measured at 14pt, even when the
                // font was reduced to 12 or 10pt, so the box is never narrower than the drawn
                // text.
                document.add(
                    Paragraph(heading)
                        .setFontSize(headingFontSize)
                        .setFont(iTextPDFHelper.build())
                        .setFixedPosition(headingX, PageSize.A4.getHeight() - headingY, headingText.boundingBox!!.getWidth())
                )

                // Draw multi-line paragraph below
                val paragraphX = 80f
                // With A4 at 595 points wide, this is 415 points.
                val paragraphWidth = (PageSize.A4.getWidth() - 180).toInt()
                val paragraphHeight = 70 // adjust height for multi-line text
                // The paragraph's bottom edge sits 5 points higher on the page than the heading's.
                val paragraphY = yPosition - 5

                // Paragraph text is always 10pt, whatever size the heading ended at, and it wraps
                // inside the 415-point box.
                document.add(
                    Paragraph(paragraph)
                        .setFontSize(10f)
                        .setFixedPosition(
                            paragraphX,
                            PageSize.A4.getHeight() - paragraphY,
                            paragraphWidth.toFloat(),
                        )
                )

                // Move yPosition down after drawing heading + paragraph
                yPosition += headingHeight.toInt() + 50 // extra space for multi-line paragraph
            }

            // "FAILED" draws three rows from the stored values. Any other title draws six
            // rows read from activity fields; date1, orderId, txnType, txnType1 and txnType2 are set by
            // the seven-argument printReceipt. A null in any of them throws and is swallowed
            // below.
            if (title == "FAILED") {
                // When reached through printReceipt, cardNumber holds the amount argument and
                // sessionKey holds the pan argument, so those are the values printed under Order
                // ID and Message.
                drawSingleHeadingParagraph("Order ID", cardNumber!!)
                drawSingleHeadingParagraph("Status", "Failed")
                drawSingleHeadingParagraph("Message", sessionKey!!)
            } else {
                // The success rows read activity fields rather than GlobalClass values, so they
                // show whatever the last printReceipt call stored there.
                drawSingleHeadingParagraph("Card Number", date1!!)
                // The amount is prefixed as given, with no number formatting: "250" prints as "Rs.
                // 250".
                drawSingleHeadingParagraph("Amount", "Rs. " + orderId!!)
                drawSingleHeadingParagraph("Txn Type", txnType1!!)
                drawSingleHeadingParagraph("Txn Date", txnType2!!)
                drawSingleHeadingParagraph("RRN", txnType!!)
                // The status text is a literal in both branches and is not taken from title.
                drawSingleHeadingParagraph("Status", "Success")
            }

            // Footer position: x = (595 - 80) / 2 = 257.5, y = 842 - 760 - 80 = 2 points from the
            // bottom edge.
            document.add(
                Paragraph("Issued by Sample Card Services")
                    .setFontSize(12f)
                    .setFont(iTextPDFHelper.build())
                    .setFixedPosition(
                        ((PageSize.A4.getWidth() - 80) / 2).toFloat(),
                        (PageSize.A4.getHeight() - 760 - 80).toFloat()
                    )
            )

            // The file is complete on disk only after close(), which is why the content URI and
            // the share intent are built afterwards.
            document.close()
   // The authority must match the FileProvider declared for this application ID, and the file must
   // lie under a path that the provider exposes.
   val fileUri = FileProvider.getUriForFile(
                this,
                BuildConfig.APPLICATION_ID + ".authorities.provider",
                File(getExternalFilesDir(null)!!.absoluteFile.toString() + "/share.pdf")
            )

            val share = Intent(Intent.ACTION_SEND)
            share.type = "application/pdf"
            // The PDF is passed as a FileProvider content URI rather than a file path, so the
            // receiving app reads it through the provider.
            share.putExtra(Intent.EXTRA_STREAM, fileUri)
            // createChooser shows the app picker every time, even if the user has set a default
            // app for this kind of intent.
            startActivity(Intent.createChooser(share, "Share PDF via"))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * type is ignored; only pin and encKey are passed on.
     */
    override fun onPinSet(pin: String, encKey: String, type: Int) {
        requestCardPinGeneration(pin, encKey)
    }

    /**
     * Only pin, encKey and amount are used; type, action and address are ignored.
     */
    override fun onSecurityQuestionsSubmitted(
        pin: String,
        encKey: String,
        amount: String,
        type: String,
        action: Int,
        address: String
    ) {
        requestRupay3DES(pin, encKey, amount)
    }

    override fun onLimitsSaved(
        atM_PerTrxnLimit: String,
        atM_PerDayLimit: String,
        atM_PerMonthLimit: String,
        pos_PerTrxnLimit: String,
        pos_PerDayLimit: String,
        pos_PerMonthLimit: String,
        ecom_PerTrxnLimit: String,
        ecom_PerDayLimit: String,
        ecom_PerMonthLimit: String,
        otp_PerTrxnLimit: String,
        otp_PerDayLimit: String,
        otp_PerMonthLimit: String
    ) {
        // The twelve values pass through in the same order, and requestUpdateLimit maps each
        // position to its JSON key, so reordering either parameter list would send limits under
        // the wrong keys.
        requestUpdateLimit(
            atM_PerTrxnLimit,
            atM_PerDayLimit,
            atM_PerMonthLimit,
            pos_PerTrxnLimit,
            pos_PerDayLimit,
            pos_PerMonthLimit,
            ecom_PerTrxnLimit,
            ecom_PerDayLimit,
            ecom_PerMonthLimit,
            otp_PerTrxnLimit,
            otp_PerDayLimit,
            otp_PerMonthLimit
        )
    }

    /**
     * The twelve limits arrive in the order ATM, POS, ecom, OTP. Each group is per-transaction,
     * daily, monthly, sent under the key prefixes A, P, E and O.
     */
    private fun requestUpdateLimit(
        atM_PerTrxnLimit: String,
        atM_PerDayLimit: String,
        atM_PerMonthLimit: String,
        pos_PerTrxnLimit: String,
        pos_PerDayLimit: String,
        pos_PerMonthLimit: String,
        ecom_PerTrxnLimit: String,
        ecom_PerDayLimit: String,
        ecom_PerMonthLimit: String,
        otp_PerTrxnLimit: String,
        otp_PerDayLimit: String,
        otp_PerMonthLimit: String
    ) {
        val jsonObject = JSONObject()
        // The operation name comes from the static GlobalClass.ruapyUpdateLimits field as it
        // stands when this call runs.
        jsonObject.put("ReqType", GlobalClass.ruapyUpdateLimits)
        jsonObject.put("Platform", "2")
        jsonObject.put("ReferenceNumber", GlobalClass.rupayRefNo)
        // TransactionType is always sent as "0".
        jsonObject.put("TransactionType", (0).toString())
        jsonObject.put("AtrnLimit", atM_PerTrxnLimit)
        jsonObject.put("AdailyLimit", atM_PerDayLimit)
        jsonObject.put("AmonthlyLimit", atM_PerMonthLimit)
        jsonObject.put("PtrxnLimit", pos_PerTrxnLimit)
        jsonObject.put("PdailyLimit", pos_PerDayLimit)
        jsonObject.put("PmonthlyLimit", pos_PerMonthLimit)
        jsonObject.put("EtrxnLimit", ecom_PerTrxnLimit)
        jsonObject.put("EdailyLimit", ecom_PerDayLimit)
        jsonObject.put("EmonthlyLimit", ecom_PerMonthLimit)
        jsonObject.put("OtrxnLimit", otp_PerTrxnLimit)
        jsonObject.put("OdailyLimit", otp_PerDayLimit)
        jsonObject.put("OmonthlyLimit", otp_PerMonthLimit)
        // The alert mobile numbers and messages are read from GlobalClass, not from the arguments.
        jsonObject.put("AmobNumber", GlobalClass.rupayAMobileNumber)
        jsonObject.put("Amessage", GlobalClass.rupayAmessage)
        jsonObject.put("PmobNumber", GlobalClass.rupayPMobileNumber)
        jsonObject.put("Pmessage", GlobalClass.rupayPmessage)
        jsonObject.put("EmobNumber", GlobalClass.rupayEMobileNumber)
        jsonObject.put("Emessage", GlobalClass.rupayEmessage)
        jsonObject.put("OmobNumber", GlobalClass.rupayOMobileNumber)
        jsonObject.put("Omessage", GlobalClass.rupayOmessage)
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("Date", GlobalClass.date)
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionRequest = EncryptionRequest(this)
        // The payload is encrypted before the session key is requested, the same order every
        // request method in this class follows.
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())

        val sessionKey = encryptionRequest.encryptSessionKey()

        // Both values are asserted non-null, so a failed encryption throws NullPointerException
        // before the progress dialog shows; the request methods below follow the same pattern.
        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")
        Dialogs.showProgressDialog(this)

        hideKeyBoard(this.currentFocus)
        // The request goes out before the observer is attached below; LiveData hands a newly
        // attached observer the value it already holds once the activity is started, so a value
        // set in between is still delivered.
        viewModel.fetchUpdateLimit(requestBody)
        lastFragment = RupayLimitsFragment.newInstance()
        lastSuccessMessage = "Limits updated successfully"
        lastErrorMessage = "Unabel to submit. Try again."
        // Each call attaches another observer bound to this activity; LiveData removes it
        // automatically when the activity is destroyed.
        viewModel.getUpdateLimit().observe(this) { event ->
            onUpdateLimitResult(this, event)
        }
    }

    override fun onProceed(pin: String, encKey: String, type: Int) {
        // type is dropped here; forgotPin receives only pin and encKey.
        forgotPin(pin, encKey)
    }

    /**
     * Here encKey goes into CipherXORPin and pin into R_PIN. requestRupay3DES puts its pin
     * argument into CipherXORPin instead.
     */
    private fun forgotPin(pin: String, encKey: String) {
        val jsonObject = JSONObject().apply {
            put("ReqType", GlobalClass.ruapyCardForgotPin)
            put("ApplicationType", "1")
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("MachineID", GlobalClass.deviceID1)
            put("SessionID", GlobalClass.sessionID)
            put("Platform", "2")
            put("Date", GlobalClass.date)
            put("GeoLocation", GlobalClass.geoLocation1)
            put("CipherXORPin", encKey)
            put("R_PIN", pin)
            put("ReferenceNumber", GlobalClass.rupayRefNo)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())

        val requestBody = RequestBodies.RequestBody(
            encryptionRequest.encryptSessionKey()!!,
            encryptedData!!, "2"
        )

        // Unlike requestRupay3DES and requestUpdateLimit, this request does not hide the keyboard
        // before sending.
        Dialogs.showProgressDialog(this)
        viewModel.fetchForgotPin(requestBody)

        lastFragment = RupaySecurityQuestionsFragment.newInstance()
        lastSuccessMessage = "Pin reset successfully"
        lastErrorMessage = "Unable to reset pin. Try again"

        viewModel.getForgotPin().observe(this) { event ->
            onForgotPinResult(this, event)
        }
    }

    override fun onSave(oldPin: String, newPin: String, type: Int) {
        // type is dropped; only the two PIN values reach requestNewPinSet.
        requestNewPinSet(oldPin, newPin)
    }

    /**
     * The old and new values are sent as OLD_R_PIN and NEW_R_PIN exactly as the caller supplies
     * them.
     */
    private fun requestNewPinSet(oldPin: String, newPin: String) {
        // This envelope has no GeoLocation key, unlike every other request built in this class.
        val jsonObject = JSONObject().apply {
            put("ReqType", GlobalClass.ruapySetPin)
            put("Platform", "2")
            put("ReferenceNumber", GlobalClass.rupayRefNo)
            put("ApplicationType", "1")
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("MachineID", GlobalClass.deviceID1)
            put("SessionID", GlobalClass.sessionID)
            put("Date", GlobalClass.date)
            put("OLD_R_PIN", oldPin)
            put("NEW_R_PIN", newPin)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())

        val requestBody = RequestBodies.RequestBody(
            encryptionRequest.encryptSessionKey()!!,
            encryptedData!!, "2"
        )

        Dialogs.showProgressDialog(this)
        viewModel.fetchPin(requestBody)

        lastFragment = ChangeRupayPinFragment.newInstance()
        lastSuccessMessage = jsonObject.getString("ReqType")
        lastErrorMessage = "Unabel to Change Pin. Try again"

        viewModel.getSetPin().observe(this) { event ->
            onChangePinResult(this, event)
        }
    }

    override fun onCardBlock(reason: String, type: Int) {
        // Only the reason is passed on; type is ignored.
        requestCardBlock(reason)
    }

    /**
     * CardNumber is read from GlobalClass.cardNumber, so the value sent is whatever was stored
     * there last.
     */
    private fun requestCardBlock(reason: String) {
        // The reason text goes under Comment exactly as the fragment passed it, next to the shared
        // envelope keys.
        val jsonObject = JSONObject().apply {
            put("ReqType", GlobalClass.ruapyBlockCard)
            put("ApplicationType", "1")
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("MachineID", GlobalClass.deviceID1)
            put("SessionID", GlobalClass.sessionID)
            put("Platform", "2")
            put("Date", GlobalClass.date)
            put("GeoLocation", GlobalClass.geoLocation1)
            put("CardNumber", GlobalClass.cardNumber)
            put("Comment", reason)
            put("ReferenceNumber", GlobalClass.rupayRefNo)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())

        val requestBody = RequestBodies.RequestBody(
            encryptionRequest.encryptSessionKey()!!,
            encryptedData!!, "2"
        )

        Dialogs.showProgressDialog(this)

        viewModel.blockCard(requestBody)
        lastFragment = RupayHomeFragment.newInstance()
        lastSuccessMessage = "Card blocked successfully"
        lastErrorMessage = "Unable to submit. Try again."
        viewModel.getBlockCard().observe(this) { event ->
            onBlockCardResult(this, event)
        }

    }

    /**
     * reason is captured in the lambda and sent through requestCardPermanetBlock when
     * showConfirmDialog runs the action.
     */
    override fun onCardPermanentBlock(reason: String, type: Int) {
        showConfirmDialog(
            this,
            "Permanent Block Card",
            "You can't reactivate the card after permanent block and this will also delete\nyour debit card wallet.",
            "Cancel",
            "Block Card"
        ) {
            // The request is started inside the confirm handler before the back stack pops are
            // queued, so its progress dialog and observer are set up first.
            requestCardPermanetBlock(reason)
        }

    }

    /**
     * Both buttons dismiss, count back stack entries, pop that many entries, then replace the
     * container with RupayHomeFragment. Only the confirm button runs action, before popping.
     */
    private fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        cancel: String,
        confirm: String,
        action: () -> Unit
    ) {
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE, false)
            .setTitleText(title)
            .setContentText(message)
            .setCancelButton(cancel, object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sDialog: SweetAlertDialog) {
                    // The dialog is dismissed and the stack is reset; this path sends no request.
                    sDialog.dismiss()

                    // Take a snapshot of the existing fragments in the stack
                    val fragmentManager = supportFragmentManager
                    // The count is taken when the button is pressed, so the number of pops matches
                    // the entries that existed then.
                    val backStackCount = fragmentManager.backStackEntryCount

                    // Pop all fragments in the stack
                    for (i in 0 until backStackCount) {
                        // popBackStack is asynchronous. Each call queues one pop, and the pops and
                        // the following replace run in the order they were queued.
                        fragmentManager.popBackStack()
                    }

                    // Add the RupayHomeFragment to the container
                    val fragment = RupayHomeFragment()
                    // A new RupayHomeFragment replaces whatever the container shows once the
                    // queued pops have run.
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.ruapy_container, fragment)
                    // Not added to the back stack, so RupayHomeFragment becomes the base entry of
                    // the container.
                    transaction.commit()
                }
            })
            .setConfirmButton(confirm, object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sDialog: SweetAlertDialog?) {
                    // sDialog is nullable in this override, so dismiss is skipped when it is null,
                    // unlike the cancel handler.
                    sDialog?.dismiss()
                    // Take a snapshot of the existing fragments in the stack
                    val fragmentManager = supportFragmentManager
                    // Counted before action() runs, so nothing that action starts can change how
                    // many pops follow.
                    val backStackCount = fragmentManager.backStackEntryCount

                    // Perform the desired action
                    action()

                    // Pop all fragments added in the action
                    for (i in 0 until backStackCount) {
                        fragmentManager.popBackStack()
                    }

                    // Add the RupayHomeFragment to the container
                    val fragment: Fragment = RupayHomeFragment.newInstance()
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.ruapy_container, fragment)
                    transaction.commit()
                }
            })
            .show()
    }

    // now loading the fragments
    private fun openFragment(fragment: Fragment, title: String) {
        // This is the activity's support manager, the same one showConfirmDialog clears, so the
        // screens pushed here are the back stack entries those pops remove.
        val fragmentManager = supportFragmentManager
        // The up arrow and title are reset on every call; the ?. calls skip this when there is no
        // action bar, but the fragment swap below still happens.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.DST_ATOP
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.title = title

        fragmentManager.beginTransaction().apply {
            replace(R.id.ruapy_container, fragment)
            // addToBackStack(null) records the replace without a name, so a back press restores
            // the fragment that was in ruapy_container before.
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Uses the RPIN stored by requestRupay3DES. If that request never ran, GlobalClass.rpin is
     * null, and org.json's put with a null value removes the "R_PIN" key instead of storing null.
     */
    override fun onApply(address: String, type: Int) {
        requestPhysicalCard(GlobalClass.rpin, address)
    }

    /**
     * A null TextView makes the safe call yield null, and toString() on it stores the text "null".
     * The filter screen is recreated as a new instance, so its own state is not carried over.
     */
    override fun onSelecteDate(
        startdate: TextView?,
        enddate: TextView?,
        from_date: Boolean,
        to_date: Boolean
    ) {
        // Both flags may be true, storing both dates before the filter screen reopens; with
        // from_date true and to_date false, date1 gets the start text and status keeps its
        // previous value.
        if (from_date) {
            // The start date is stored in date1 and the end date in status.
            date1 = startdate?.text.toString()
        }
        if (to_date) {
            status = enddate?.text.toString()
        }
        openFragmentWithTitle(RupayFilterFragment(), "Transaction History")
    }

    override fun onRequestOTP(cardNumber: String,isResend :Boolean) {
        requestOtpSubmit(cardNumber,isResend)
    }

    /**
     * The isResend value is sent under "IsFirst" as the string "true" or "false".
     */
    private fun requestOtpSubmit(cardNumber: String,isResend: Boolean) {
        // Apart from the shared envelope, only the card number and the IsFirst flag vary between
        // calls.
        val jsonObject = JSONObject().apply {
            put("ReqType", GlobalClass.rupayUpdateCardActivationStatus)
            put("ApplicationType", "1")
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("MachineID", GlobalClass.deviceID1)
            put("SessionID", GlobalClass.sessionID)
            put("Platform", "2")
            put("Date", GlobalClass.date)
            put("GeoLocation", GlobalClass.geoLocation1)
            put("ViratCardIdNumber", cardNumber)
            put("IsFirst", isResend.toString())
            put("ReferenceNumber", GlobalClass.rupayRefNo)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())

        val requestBody =  RequestBodies.RequestBody(encryptionRequest.encryptSessionKey()!!, encryptedData!!, "2")
        Dialogs.showProgressDialog(this)

        viewModel.fetchOtpSubmit(requestBody)
        lastFragment = RupayUnblockCardFragment.newInstance()
        lastSuccessMessage = "OTP sent successfully"
        lastErrorMessage = "Unabel to send OTP"
        viewModel.getOtpSubmit().observe(this,{ event ->onOtpSubmitResult(this,event)})

    }

    override fun onConfirmOtpSubmited(cardNumber: String, message: String,otp : String,isResend:Boolean) {
        // isResend is forwarded unchanged and ends up in the IsFirst key of the confirmation
        // request.
        requestConfirmOtpSubmit(cardNumber,message,otp ,isResend)
    }

    /**
     * A resubmit always sends IsFirst as "true".
     */
    override fun onReSubmitOtp(cardNumber: String, message: String, otp: String) {
        // The card number, message and OTP pass through unchanged; only the last argument is
        // fixed.
        requestConfirmOtpSubmit(cardNumber, message,otp,true )
    }

    private fun requestConfirmOtpSubmit(cardNumber: String, message: String, otp : String, IsFirst: Boolean) {
        val jsonObject = JSONObject().apply {
            put("ReqType", GlobalClass.rupayOtpSetpin)
            put("ApplicationType", "1")
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("MachineID", GlobalClass.deviceID1)
            put("SessionID", GlobalClass.sessionID)
            put("Platform", "2")
            put("Date", GlobalClass.date)
            put("GeoLocation", GlobalClass.geoLocation1)
            // The card value is sent under CardSerialNumber here, while requestOtpSubmit sends its
            // card number under ViratCardIdNumber.
            put("CardSerialNumber", cardNumber)
            put("Message", message)
            put("Otp", otp)
            put("IsFirst", IsFirst.toString())
            put("ReferenceNumber", GlobalClass.rupayRefNo)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())

        val requestBody =  RequestBodies.RequestBody(encryptionRequest.encryptSessionKey()!!, encryptedData!!, "2")
        Dialogs.showProgressDialog(this)

        viewModel.fetchConfirmOtpSubmit(requestBody)
        lastFragment = RupayHomeFragment.newInstance()
        lastSuccessMessage = "Card Unblocked successfully"
        lastErrorMessage = "Unabel to unblock card"
        // The confirmation result goes to onUnblockCardResult, while the first OTP step used
        // onOtpSubmitResult.
        viewModel.getConfirmOtpSubmit().observe(this,{ event ->onUnblockCardResult(this,event)})

    }

    /**
     * All three arguments are ignored; this finishes the activity.
     */
    override fun Back(s: String?,s1: String?,s2: String?) {
        onCancel()
    }

    override fun ChangeLimit() {
        // An empty string is passed as the limit type, whereas updateLimit forwards its third
        // argument.
        openFragmentWithLimitType(RupayLimitsFragment.newInstance(),"Manage Limits","")
    }

    /**
     * amount goes to orderId, pan to date1, rrn to txnType, type to txnType1 and date to txnType2.
     * status becomes the title. date is passed through the date converter, so it must match
     * "yyyy-MM-dd'T'HH:mm:ss.SS".
     */
    override fun printReceipt(
        txnId: String,
        amount: String,
        date: String,
        status: String,
        type: String,
        pan: String,
        rrn: String
    ) {
        // These fields must be set before ensureStoragePermission, because
        // handlePermissionResultWrite, reached through it, reads them for the success rows.
        orderId = amount
        date1 = pan
        txnType = rrn
        txnType1 = type
        // The stored value is the converted text, not the raw argument, and the success receipt
        // prints it under Txn Date.
        txnType2 = Converters.convertDateFormatFromOneFormatToOther(
                date,
                "yyyy-MM-dd'T'HH:mm:ss.SS",
                "dd MMM yyyy HH:mm:ss"
            )
        // status goes first and becomes GlobalClass.title. "SUCCESS" loads the first asset and
        // draws the six success rows, and "FAILED" loads the second asset and draws the three
        // failure rows. Any other value, such as "PENDING", loads the second asset but still draws
        // the six success rows.
        ensureStoragePermission(
            status, amount, pan, rrn
        )
    }

}
