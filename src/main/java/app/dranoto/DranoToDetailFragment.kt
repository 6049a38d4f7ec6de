/*
 * Shows one voucher's details and loads its merchants and transaction history from the server. A
 * caller builds the fragment through newInstance, and onCreate reads that bundle back.
 * onCreateView then binds the views, draws a PDF417 barcode and calls bindVoucherDetails. That
 * method picks a path from couponStatus: a "Redeemed" voucher asks straight for the wallet
 * statement, while any other status asks for the merchant list first and asks for the statement
 * only after that list returns a four-character response code. Both requests build a JSON body,
 * encrypt it with EncryptionRequest and hand it to DranotoViewModel, whose LiveData results fill
 * two RecyclerViews.
 */
package app.dranoto

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cash.dranoto.MerchantListAdapter
import app.cash.dranoto.TransactionAdapter
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.ta.jaws.Model.Dranoto.MerchantListResponse
import com.ta.jaws.Model.Home.WalletStatementResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import dranoto.DranotoViewModel
import java.text.DecimalFormat
import java.util.EnumMap
import org.json.JSONObject

/**
 * Holds the view references found in onCreateView and the voucher values read from the arguments
 * in onCreate; the views stay null until onCreateView runs, so most accesses use safe calls.
 */
class DranoToDetailFragment : Fragment() {
private var logoImageView: ImageView? = null
private var barcodeImageView: ImageView? = null
private var voucherIdTextView: AppCompatTextView? = null
private var voucherTypeTextView: AppCompatTextView? = null
private var schemeNameTextView: AppCompatTextView? = null
private var balanceTextView: AppCompatTextView? = null
private var expiryDateTextView: AppCompatTextView? = null
private var barcodeButton: AppCompatButton? = null
private var departmentNameTextView: AppCompatTextView? = null
private var transactionsHeaderTextView: AppCompatTextView? = null
private var issuedDateTextView: AppCompatTextView? = null
private var receiverMobileTextView: AppCompatTextView? = null
private var transactionsRecyclerView: RecyclerView? = null
private var merchantRecyclerView: RecyclerView? = null
private var merchantTitleTextView: TextView? = null
private var scanTextView: TextView? = null
private var cardView: CardView? = null

/**
 * Assigned only in initViewModel, which bindVoucherDetails calls; the two adapters are likewise
 * assigned only when a response carries a non-empty list.
 */
lateinit var dranotoVM: DranotoViewModel
lateinit var dranotoTransactionsAdapter: TransactionAdapter
lateinit var merchantListAdapter: MerchantListAdapter

    /**
     * Filled from the fragment arguments in onCreate; each field stays null when its key was not
     * put in the bundle.
     */
    private var couponNo: String? = null

    private var departmentId: String? = null
    private var schemeId: String? = null
    private var balance: String? = null
    private var imageUrl: String? = null
    private var expDate: String? = null
    private  var barcodeEncodedString: String? = null
    private var departmentName: String? = null
    private  var issuedDate: String? = null
    private  var receiverMobile: String? = null
    private  var expiryDate: String? = null
    private  var schemeName: String? = null
    /**
     * Compared with "Redeemed" and "Expired" in bindVoucherDetails; any other value, null
     * included, takes the active-voucher branch.
     */
    private var couponStatus: String? = null
    private  var voucherDescription: String? = null
    /**
     * Only the value "cashVoucher" changes behaviour: it hides the barcode image and scan hint and
     * picks the cash type label. It is also passed to TransactionAdapter, with null turned into an
     * empty string.
     */
    private var voucher: String?=null

    private var  descriptionTextView: AppCompatTextView ?=null
    private var  descriptionLayout:  LinearLayout ?=null

    private var redeemImageView :ImageView?=null
    private var redeemLayout :LinearLayout?=null
    /**
     * Formats the balance with exactly two decimals, so "150.5" shows as 150.50 and "150" as
     * 150.00.
     */
    private val amountFormat = DecimalFormat("0.00")
private var mContext: Context? = null
    /**
     * Keeps the host context for dialogs, encryption and adapters; the requests and handlers force
     * it non-null, so they must run while the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dranoto_detailed, container, false)
        logoImageView = view.findViewById(R.id.evd_logo_iv)
        barcodeImageView = view.findViewById(R.id.evd_barcode_iv)
        voucherIdTextView = view.findViewById(R.id.evd_voucherid_tv)
        voucherTypeTextView = view.findViewById(R.id.voucherType)
        balanceTextView = view.findViewById(R.id.evd_balance_value_tv)
        expiryDateTextView = view.findViewById(R.id.evd_expire_date_tv)
        barcodeButton = view.findViewById(R.id.evd_barcode_btn)
        redeemLayout = view.findViewById(R.id.reedem_linear)
        redeemImageView = view.findViewById(R.id.reedem_img)

        transactionsHeaderTextView = view.findViewById(R.id.evd_txn_tv)
        transactionsRecyclerView = view.findViewById(R.id.evd_txns_rv)
        merchantRecyclerView = view.findViewById(R.id.rvMerchant)
        departmentNameTextView = view.findViewById(R.id.evd_departmentName_text_tv)

        issuedDateTextView = view.findViewById(R.id.evd_issuedDate_text_tv)
        receiverMobileTextView = view.findViewById(R.id.evd_receiverMobile_tv)

        schemeNameTextView = view.findViewById(R.id.evd_schemeName_text_tv)

        descriptionLayout =view.findViewById(R.id.voucherdescription_lin)
        descriptionTextView =view.findViewById(R.id.voucherdescription_tv)
        merchantTitleTextView = view.findViewById(R.id.tvMerchantTitle)
        scanTextView= view.findViewById(R.id.scanText)
        cardView = view.findViewById(R.id.card)
        // The merchant and transaction sections start hidden and appear only when their response
        // carries at least one row, so an empty or failed response leaves them hidden.
        merchantTitleTextView?.visibility = View.GONE
        merchantRecyclerView?.visibility = View.GONE
        transactionsHeaderTextView?.visibility = View.GONE


        transactionsRecyclerView?.visibility = View.GONE

        barcodeButton?.text = getString(R.string.barcode)
        transactionsHeaderTextView?.text = getString(R.string.transactionhistory)

        try {
            bindVoucherDetails(couponNo.toString(),departmentId.toString(),schemeId.toString(),balance.toString(),imageUrl.toString(), departmentName, issuedDate, receiverMobile,schemeName, couponStatus,voucherDescription)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The barcode is drawn even for cash vouchers, whose image view bindVoucherDetails has
        // already set to GONE.
        showBarcode(barcodeEncodedString!!)
        barcodeButton?.setOnClickListener { onBarcodeClick(it)}
        return view
    }

    /**
     * Builds the statement request with the voucher number in the Mobilenumber field and empty
     * date bounds, encrypts it, shows the progress dialog and starts the call. The observer is
     * bound to viewLifecycleOwner, so results stop arriving once the view is destroyed; the
     * handler hides the dialog.
     */
    private fun requestWalletStatement(voucherId: String, isRedeemMode: Boolean) {
        val reqObject = JSONObject()
        reqObject.put("ApplicationType", "1")
        reqObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        reqObject.put("Mobilenumber", voucherId)
        reqObject.put("Platform", "2")
        reqObject.put("ReqType", "Jan_Aadhaar_eWallet_Statement")
        reqObject.put("SessionID", GlobalClass.sessionID)
        reqObject.put("MachineID", GlobalClass.deviceID1!!)
        reqObject.put("FromDate", "")
        reqObject.put("ToDate", "")

        // Encryption needs the attached context, and both encrypted values are forced non-null
        // before the body is built.
        val encryptionRequest = EncryptionRequest(mContext!!)
        val encryptedData = encryptionRequest.encryptData(reqObject.toString())
        val encryptedKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(mContext!!)
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")

        dranotoVM.walletStatement(requestBody)
        dranotoVM.walletStatementLiveData.observe(viewLifecycleOwner) { response ->
            handleWalletStatementResponse(response, isRedeemMode)
        }
    }

    /**
     * Maps the statement result to the screen. On Error it hides the progress dialog and shows the
     * message in an error dialog. Loading does nothing. On Success with data it hides the dialog
     * and then checks the response code.
     */
    private fun handleWalletStatementResponse(
        response: Resource<WalletStatementResponse>, isRedeemMode: Boolean
    ) {
        when (response) {
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                response.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(mContext!!,  getString(R.string.oops), message,false)
                }
            }

            is Resource.Loading -> {
            }

            is Resource.Success -> {
                response.let { data ->
                    data.data?.let {
                        Dialogs.hideProgressDialog()
                        // A response code of "99723", compared ignoring case, shows the logout
                        // alert instead of any data.
                        if (it.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(mContext!!)
                        }else{
                            // Any other code is judged by length only: exactly four characters
                            // counts as success, and any other length shows the server message in
                            // a warning dialog.
                            when (it.responseCode!!.length) {
                                4 -> {
                                    val walletStatementInfoList = it.walletStatementInfo
                                    walletStatementInfoList!!.size.let { listSize ->
                                        if (listSize > 0) {
                                            transactionsHeaderTextView?.visibility = View.VISIBLE
                                            transactionsRecyclerView?.visibility = View.VISIBLE
                                            dranotoTransactionsAdapter = TransactionAdapter(
                                                mContext!!, walletStatementInfoList, isRedeemMode, voucher.orEmpty()
                                            )
                                            transactionsRecyclerView?.layoutManager =
                                                LinearLayoutManager(context)
                                            transactionsRecyclerView?.adapter = dranotoTransactionsAdapter
                                        }
                                    }
                                }

                                else -> {
                                    Dialogs.showWarningAlertwithFinish(
                                        mContext!!,
                                        getString(R.string.oops),
                                        it.message,
                                        getString(R.string.dismiss),
                                        false,
                                        false
                                    )
                                }
                            }

                        }
                    } ?: Unit
                }
            }
        }
    }

    /**
     * Asks for the vendors of the voucher's department and scheme, taken from the fields rather
     * than the parameters; voucherId and isRedeemMode are only carried through so the statement
     * request can follow once this list succeeds.
     */
    private fun requestMerchantList(voucherId: String, isRedeemMode: Boolean) {
        val reqObject = JSONObject()
        reqObject.put("ReqType", "Jan_Aadhaar_dranoTo_Department_Schemes_Vendor_DepartmentSchemeVendorList")
        reqObject.put("MachineID", GlobalClass.deviceID1!!)
        reqObject.put("Statement", "DepartmentSchemeVendorList")
        reqObject.put("DepartmentID", departmentId)
        reqObject.put("SchemeID", schemeId)
        reqObject.put("Platform", "2")
        reqObject.put("ApplicationType", "1")
        reqObject.put("GeoLocation", GlobalClass.geoLocation1!!)

        val encryptionRequest = EncryptionRequest(mContext!!)
        val encryptedData = encryptionRequest.encryptData(reqObject.toString())
        val encryptedKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(mContext!!)
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")

        dranotoVM.merchantListStatement(requestBody)
        dranotoVM.merchantListLiveData.observe(viewLifecycleOwner) { response ->
            handleMerchantListResponse(response, voucherId, isRedeemMode)
        }
    }

    /**
     * Handles errors, the logout code and non-four-character codes the same way as the statement
     * handler; a four-character success fills the merchant list and then chains the statement
     * request.
     */
    private fun handleMerchantListResponse(
        response: Resource<MerchantListResponse>, voucherId: String, isRedeemMode: Boolean
    ) {
        when (response) {
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                response.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(mContext!!,  getString(R.string.oops), message,false)
                }
            }
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                response.let { data ->
                    data.data?.let {
                        Dialogs.hideProgressDialog()
                        if (it.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(mContext!!)
                        }else{
                            when (it.responseCode!!.length) {
                                4 -> {
                                    val info = it.info
                                    // Only a table with rows makes the merchant section visible;
                                    // the table itself is forced non-null.
                                    val tableList = info.table
                                    tableList!!.size.let { listSize ->
                                        if (listSize > 0) {
                                            merchantTitleTextView?.visibility = View.VISIBLE
                                            merchantRecyclerView?.visibility = View.VISIBLE
                                            merchantListAdapter = MerchantListAdapter(
                                                mContext!!, info.table
                                            )
                                            merchantRecyclerView?.layoutManager =
                                                LinearLayoutManager(context)
                                            merchantRecyclerView?.adapter = merchantListAdapter
                                        }
                                    }
                                    // The statement is requested after every four-character
                                    // success, even when the merchant table is empty; an error or
                                    // any other code here means no statement is asked for.
                                    requestWalletStatement(voucherId, isRedeemMode)
                                }

                                else -> {

                                    Dialogs.showWarningAlertwithFinish(mContext!!,
                                        "Oops!!!", it.message, getString(R.string.dismiss),
                                        false,
                                        false)

                                }
                            }

                        }
                    } ?: Unit
                }
            }
        }
    }

    /**
     * Renders the string as a PDF417 barcode requested at the display width in pixels and 200
     * pixels tall, for example 1080 by 200 on a 1080-pixel-wide screen. The bitmap takes the size
     * of the matrix the writer returns, and a null bitmap clears the image.
     */
    private fun showBarcode(accessKey: String) {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val smallerDimension = displayMetrics.widthPixels
        val bitmap = encodeBarcodeBitmap(accessKey, BarcodeFormat.PDF_417, smallerDimension, 200)

        barcodeImageView?.setImageBitmap(bitmap)
    }

    /**
     * Returns "UTF-8" as soon as a character lies above 0x00FF, outside the first 256 code points,
     * and null otherwise so the writer keeps its default set; "ABC" gives null, while text holding
     * the rupee sign U+20B9 gives "UTF-8".
     */
    private fun getCharacterSetHint(data: CharSequence): String? {
        val dataLength = data.length
        for (i in 0 until dataLength) {
            if (data[i].toInt() > 0x00FF) {
                return "UTF-8"
            }
        }
        return null
    }

    /**
     * Fills the text views, picks the status overlay and voucher type, then sets up the view model
     * and starts one request chain. isSuccessful is true only for "Redeemed", which also sets
     * isRedeemMode; Redeemed goes straight to the wallet statement, and any other status goes to
     * the merchant list first.
     */
    @SuppressLint("SetTextI18n")
    private fun bindVoucherDetails(
        couponNo: String,
        departmentId: String,
        schemeId: String,
        balance: String,
        imageUrl: String,
        departmentName: String?,
        issuedDate: String?,
        receiverMobile: String?,
        schemeName: String?,
        couponStatus: String?,
        voucherDescription: String?
    ) {
        val isSuccessful: Boolean
        val isRedeemMode: Boolean


        // The description box shows only for non-null, non-empty text.
        if (voucherDescription != null && voucherDescription.isNotEmpty()){
            descriptionLayout?.visibility = View.VISIBLE
            descriptionTextView?.text = voucherDescription
        }else{
            descriptionLayout?.visibility = View.GONE
        }
        // Redeemed and Expired both show an overlay image loaded by Glide and hide the scan hint;
        // only the remaining branch hides the overlay and shows the hint, and then only for
        // non-cash vouchers.
        if(couponStatus.equals("Redeemed")){
            isRedeemMode= true
            isSuccessful = couponStatus.equals("Redeemed")
            if (voucher.equals("cashVoucher")){
                scanTextView?.visibility= View.GONE
            }
            redeemLayout?.visibility = View.VISIBLE
            scanTextView?.visibility= View.GONE
            // redeemImageView is forced non-null, so the inflated layout must contain the
            // reedem_img view.
            Glide.with(this).load(R.drawable.redeemedbg1).into(redeemImageView!!)
            cardView?.visibility = View.VISIBLE

        }else if(couponStatus.equals("Expired")){
            isRedeemMode= false
            isSuccessful = false
            if (voucher.equals("cashVoucher")){
                scanTextView?.visibility= View.GONE
            }
            redeemLayout?.visibility = View.VISIBLE
            scanTextView?.visibility= View.GONE
            Glide.with(this).load(R.drawable.expiredpng).into(redeemImageView!!)
            cardView?.visibility = View.VISIBLE
        }else{
            isSuccessful =false
            isRedeemMode = false
            if (voucher.equals("cashVoucher")){
                scanTextView?.visibility= View.GONE
            }else{
                scanTextView?.visibility= View.VISIBLE
            }
            redeemLayout?.visibility = View.GONE
            cardView?.visibility = View.VISIBLE
        }
        // Cash vouchers get the cash label and no barcode image; any other value, null included,
        // gets the non-cash label and a visible barcode.
        if(voucher.equals("cashVoucher")){
            voucherTypeTextView?.text = getString(R.string.vouchertype1) + " " +getString(R.string.cash_dranoto)
            barcodeImageView?.visibility = View.GONE
        }else{
            voucherTypeTextView?.text = getString(R.string.vouchertype1) + " " + getString(R.string.noncashvoucher)

            barcodeImageView?.visibility = View.VISIBLE
        }

        voucherIdTextView?.text = getString(R.string.voucherid) + " " + couponNo
        // balance must parse as a double; a value such as "abc" throws NumberFormatException,
        // which onCreateView catches, so the remaining lines and both requests are skipped.
        balanceTextView?.text ="\u20B9" + amountFormat.format(balance.toDouble())
        receiverMobileTextView?.text = getString(R.string.beneficiarymobileno) + " " + receiverMobile
        departmentNameTextView?.text = getString(R.string.departmentname) + " " + departmentName
        // issuedDate is forced non-null and converted from a pattern with seconds and milliseconds
        // to day, short month name and year.
        issuedDateTextView?.text = getString(R.string.issuedon) + " " + Converters.convertDateFormatFromOneFormatToOther(issuedDate!!,"yyyy-MM-dd'T'HH:mm:ss.SSS","dd-MMM-yyyy")
        // expiryDate is shown as received, with no label or conversion.
        expiryDateTextView?.text = expiryDate
        schemeNameTextView?.text = getString(R.string.schemename) + " " + schemeName

        // dranotoVM is lateinit, so it must be assigned here before either request touches it.
        // Otherwise access throws UninitializedPropertyAccessException.
        initViewModel()
        // Only a redeemed voucher skips the merchant list; requestMerchantList's success path then
        // chains the statement for the other statuses.
        if (!isSuccessful) {
            requestMerchantList(couponNo, isRedeemMode)
        } else {
            requestWalletStatement(couponNo, isRedeemMode)
        }
    }
    private fun onBarcodeClick(view: View) {

    }

    /**
     * Builds the factory from the host activity's Application and a new AppRepository. The view
     * model is scoped to this fragment, so it and its LiveData live as long as this fragment
     * instance. Without an activity the factory is null and the forced use throws.
     */
    private fun initViewModel() {
        val repository = AppRepository()
        val viewModelProviderFactory = activity?.application?.let {
            ViewModelProviderFactory(it, repository)
        }
        dranotoVM = ViewModelProvider(this, viewModelProviderFactory!!)[DranotoViewModel::class.java]
    }

    /**
     * Turns contents into a bitmap in the given format. Null contents or an
     * IllegalArgumentException from the writer give null, while a WriterException passes to the
     * caller. The BitMatrix is copied into an ARGB array, black for set modules and white
     * otherwise.
     */
    @Throws(WriterException::class)
    fun encodeBarcodeBitmap(
        contents: String?,
        format: BarcodeFormat,
        img_width: Int,
        img_height: Int
    ): Bitmap? {
        if (contents == null) {
            return null
        }
        val characterSetHint = getCharacterSetHint(contents)
        var hints: MutableMap<EncodeHintType, Any>? = null
        if (characterSetHint != null) {
            hints = EnumMap(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = characterSetHint
        }
        val writer = MultiFormatWriter()
        val result: BitMatrix = try {
            writer.encode(
                contents, format, img_width, img_height, hints
            )
        } catch (iae: IllegalArgumentException) {
            return null
        }
        val width = result.width
        val height = result.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Row-major index: with width 300, module (5, 2) lands at 2 * 300 + 5 = 605.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result[x, y]) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals the width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Reads every argument newInstance writes; keys are case-sensitive and must match those
     * strings exactly, or the field stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            couponNo = bundle.getString("CouponNo")

            departmentId = bundle.getString("DepartmentID")
            schemeId = bundle.getString("SchemeID")
            balance = bundle.getString("Balance")
            imageUrl = bundle.getString("ImageUrl")
            expDate = bundle.getString("expdate")
            barcodeEncodedString = bundle.getString("barcodeEnodedString")
            departmentName = bundle.getString("departmentName")
            issuedDate = bundle.getString("issuedDate")
            receiverMobile = bundle.getString("receiverMobile")
            expiryDate = bundle.getString("expiryDate")
            schemeName = bundle.getString("schemeName")
            couponStatus = bundle.getString("couponStatus")
            voucherDescription = bundle.getString("VoucherDescription")
            voucher = bundle.getString("voucher")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    companion object {
        /**
         * Builds the fragment and stores each parameter under the key onCreate reads back;
         * nullable parameters passed as null come back as null fields.
         */
        fun newInstance(
            couponNo: String,
            departmentID: String,
            schemeID: String,
            balance: String,
            imageUrl: String,
            expdate: String,
            barcodeEnodedString: String,
            departmentName: String?,
            issuedDate: String?,
            receiverMobile: String?,
            expiryDate: String?,
            schemeName: String?,
            couponStatus: String?,
            voucherDescription: String?,
            voucher: String?
        ): DranoToDetailFragment {
            val fragment = DranoToDetailFragment()
            fragment.arguments = Bundle().apply {
                putString("CouponNo", couponNo)
                putString("DepartmentID", departmentID)
                putString("SchemeID", schemeID)
                putString("Balance", balance)
                putString("ImageUrl", imageUrl)
                putString("expdate", expdate)
                putString("barcodeEnodedString", barcodeEnodedString)
                putString("departmentName", departmentName)
                putString("issuedDate", issuedDate)
                putString("receiverMobile", receiverMobile)
                putString("expiryDate", expiryDate)
                putString("schemeName", schemeName)
                putString("couponStatus", couponStatus)
                putString("VoucherDescription", voucherDescription)
                putString("voucher", voucher)
            }
            return fragment
        }
    }
}
