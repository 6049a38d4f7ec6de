/*
 * Scans a QR code with the back camera and turns its raw value into a vendor-details lookup whose
 * result opens the payment screen. activityLoaded creates the view model and, on a coroutine, the
 * analysis executor, the camera-provider future and the analyzer. When the future completes,
 * setupCamera runs on the main thread, checks the camera permission and binds the preview, capture
 * and analysis use cases. Each frame goes through BarcodeAnalyzer, which unbinds the camera once a
 * barcode is found and, unless resultHandled is set, sends the value to fetchVendorDetails. That
 * method builds and encrypts a JSON request and observes the view model's result, which
 * onVendorDetailsResult turns into an error dialog, a logout alert, navigation to
 * PayMerchantAmount, or a retry prompt.
 */
package com.ta.jaws.View.MerchantPay

import android.content.Intent
import android.content.pm.PackageManager
import android.util.Size
import android.view.WindowManager
import androidx.annotation.OptIn
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.merchantpay.VendorDetailsVM
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.ta.jaws.R
import com.ta.jaws.Model.MerchantPay.VendorDetailsModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Layout, title and back button come from the overrides below, and the camera work starts in
 * activityLoaded.
 */
class ScanMerchantCode : BaseActivity() {
    lateinit var scanmerchantcode_preview: PreviewView
    /**
     * Single thread on which ImageAnalysis calls the analyzer. It stays null until the coroutine
     * in activityLoaded assigns it, which happens before the listener that leads to
     * bindCameraUseCases is attached.
     */
    private var analysisExecutor: ExecutorService? = null
    /**
     * Completes with the ProcessCameraProvider. setupCamera is only run from its listener or after
     * a permission grant, so get() there returns without waiting.
     */
    private var cameraFuture: ListenableFuture<ProcessCameraProvider>? = null
    /**
     * onDestroy checks isInitialized because the activity can be destroyed before the coroutine
     * has assigned this.
     */
    private lateinit var analyzer: BarcodeAnalyzer
    lateinit var vendorDetailsVM: VendorDetailsVM
    /**
     * Set once a Success, or an Error with a message, arrives, and checked before each lookup. The
     * retry path clears it again.
     */
    var resultHandled=false
    override fun pageTitle(): String {
        return getString(R.string.scan)
    }

    override fun getView(): Int {
        return R.layout.activity_scan_merchantcode
    }

    override fun findViews() {
        scanmerchantcode_preview = findViewById(R.id.scanmerchantcode_preview)
    }

    /**
     * The view model is scoped to this activity and is built through a factory that receives the
     * application and a new AppRepository.
     */
    private fun initViewModel() {
        val appRepository = AppRepository()
        val viewModelProviderFactory = ViewModelProviderFactory(application, appRepository)
        vendorDetailsVM =
            ViewModelProvider(this, viewModelProviderFactory)[VendorDetailsVM::class.java]
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun activityLoaded() {
        initViewModel()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The camera objects are created on a coroutine, but the listener runs on the main
        // executor, so setupCamera, the permission request and the binding all happen on the main
        // thread.
        GlobalScope.launch {
            analysisExecutor = Executors.newSingleThreadExecutor()
            cameraFuture = ProcessCameraProvider.getInstance(this@ScanMerchantCode)
            analyzer = BarcodeAnalyzer()
            cameraFuture?.addListener(
                { setupCamera() }, ContextCompat.getMainExecutor(this@ScanMerchantCode)
            )
        }
    }

    override fun intializeEditableFields() {

    }

    /**
     * Releases the ML Kit scanner. The camera itself is tied to this activity's lifecycle by
     * bindToLifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::analyzer.isInitialized) {
            analyzer.scanner.close()
        }
    }

    // Asks for the camera permission first; binds the camera once it is granted
    private fun setupCamera() {
        try {
            // The permission is asked for with request code 100; onRequestPermissionsResult runs
            // this again once it is granted.
            if (checkSelfPermission(
                    android.Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        android.Manifest.permission.CAMERA
                    ), 100
                )
            } else {
                // Any ExecutionException or InterruptedException from get() is only printed, and
                // the camera then stays unbound.
                processCameraProvider = cameraFuture?.get() as ProcessCameraProvider
                bindCameraUseCases(processCameraProvider)
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, because only the camera permission is asked for.
        // On denial nothing happens and the preview stays empty.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupCamera()
        }
    }

    /**
     * This is an inner class so that it can read resultHandled and processCameraProvider and call
     * fetchVendorDetails on the activity.
     */
    @OptIn(ExperimentalGetImage::class)
    inner class BarcodeAnalyzer : ImageAnalysis.Analyzer {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_AZTEC
            )
            .build()
        /**
         * Used for every frame and closed in onDestroy.
         */
        val scanner: BarcodeScanner = BarcodeScanning.getClient()

        override fun analyze(image: ImageProxy) {
            processImage(image)
        }

        @OptIn(ExperimentalGetImage::class)
        private fun processImage(imageProxy: ImageProxy) {
            val mediaImage = imageProxy.image
            // The frame's rotation is passed on so that ML Kit sees the image upright.
            val image =
                InputImage.fromMediaImage(mediaImage!!, imageProxy.imageInfo.rotationDegrees)

            // The frame is closed in the complete listener, so it is released after both success
            // and failure. ImageAnalysis delivers no new frame until this happens. Failures are
            // otherwise ignored. The listeners have no executor, so processBarcodes runs on the
            // main thread.
            scanner.process(image)
                .addOnSuccessListener { barcodes -> processBarcodes(barcodes) }
                .addOnFailureListener { }
                .addOnCompleteListener { imageProxy.close() }
        }

        private fun processBarcodes(barcodes: List<Barcode>) {
            // An empty list leaves the camera bound, so the next frame is analysed.
            for (barcode in barcodes) {
                barcode.boundingBox
                barcode.cornerPoints

                val barcodeValue: String? = barcode.rawValue
                barcode.valueType
                barcode.format
                val returnIntent = Intent()
                // Stop the camera so no further frames are analysed
                processCameraProvider?.unbindAll()
                // The flag is still false while a lookup is in flight. It changes only when the
                // response is handled.
                if (!resultHandled)
                {
                    fetchVendorDetails(barcodeValue)
                }
            }
        }


    }

    /**
     * Assigned in setupCamera and unbound by the analyzer as soon as a barcode is seen.
     */
    lateinit var processCameraProvider: ProcessCameraProvider
    /**
     * Calling unbindAll first lets this run again, for example after a permission grant, without
     * binding the same use cases twice.
     */
    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder()
            .build()
        val cameraSelector =
            CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
        preview.setSurfaceProvider(scanmerchantcode_preview.surfaceProvider)
        val imageCapture = ImageCapture.Builder()
            .build()
        // CameraX chooses the supported resolution closest to 1280x720.
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1280, 720))
            .build()
        imageAnalysis.setAnalyzer(analysisExecutor!!, analyzer)
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis)
    }


    /**
     * A null vendorID is left out of the request, because JSONObject.put with a null value removes
     * the key.
     */
    private fun fetchVendorDetails(vendorID:String?)
    {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails")
        jsonObject.put("Statement", "GetVendorDetails")
        jsonObject.put("VendorID", vendorID)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
        // Both the payload and the session key are encrypted, and both results are asserted
        // non-null when the body is built.
        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedSessionKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this@ScanMerchantCode)
        val loginRequestBody = RequestBodies.RequestBody(
            encryptedSessionKey!!, encryptedData!!, "2"
        )
        vendorDetailsVM.fetchVendorDetails(loginRequestBody)
        // Each lookup registers another observer on the same LiveData. onVendorDetailsResult reads
        // contentIfNotHandled and does nothing when it returns null.
        vendorDetailsVM.vendorDetails.observe(this) { event ->
            onVendorDetailsResult(event)
        }
    }

    private fun onVendorDetailsResult(event: Event<*>) {
        // The cast to Resource<VendorDetailsModel> is unchecked, and a null content ends the
        // method without action.
        val response =
            event.contentIfNotHandled as Resource<VendorDetailsModel>?
        if (response != null) {
            when (response) {
                is Resource.Error -> {
                    // If the message is null, the progress dialog is hidden but no dialog is shown
                    // and resultHandled stays false.
                    Dialogs.hideProgressDialog()
                    val message = response.message
                    if (message != null) {
                        resultHandled=true
                        Dialogs.showErrorMessagewithFinish(
                            this,
                            getString(R.string.oops),
                            message,
                            false
                        )
                    }

                }

                is Resource.Loading -> {
                }

                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    resultHandled=true
                    response.data?.let { vendorDetailsResponse ->
                        if (vendorDetailsResponse.responseCode.equals("99723", true)) {
                            Dialogs.showLogoutAlert(this)
                        } else if (vendorDetailsResponse.responseCode != null && vendorDetailsResponse.responseCode!!.length==4) {
                            // info is parsed as JSON and only the first row of "Table" is read. A
                            // missing array, row or field throws a JSONException, which is not
                            // caught here.
                            val decryptedJSONResponse = JSONObject(vendorDetailsResponse.info)
                            val jsonArray = decryptedJSONResponse.getJSONArray("Table")
                            val jsonObject1 = jsonArray.getJSONObject(0)
                            val merchantID = jsonObject1.getString("MerchantID")
                            val debitbt = jsonObject1.getString("DebitBTID")
                            val departmentID = jsonObject1.getString("DepartmentID")
                            val schemeID = jsonObject1.getString("SchemeID")
                            val name = jsonObject1.getString("Name")
                            val merchantName = jsonObject1.getString("MerchantName")
                            val departmentName = jsonObject1.getString("DepartmentName")
                            val schemeName = jsonObject1.getString("SchemeName")
                            val mobileNumber = jsonObject1.getString("MerchantMobilenumber")
                            // Each field is passed on under the same key it had in the response
                            // row.
                            val intent = Intent(this, PayMerchantAmount::class.java)
                            intent.putExtra("MerchantID",merchantID)
                            intent.putExtra("DebitBTID",debitbt)
                            intent.putExtra("DepartmentID",departmentID)
                            intent.putExtra("SchemeID",schemeID)
                            intent.putExtra("Name",name)
                            intent.putExtra("MerchantName",merchantName)
                            intent.putExtra("DepartmentName",departmentName)
                            intent.putExtra("SchemeName",schemeName)
                            intent.putExtra("MerchantMobilenumber",mobileNumber)
                            startActivity(intent)
                        } else {
                            // On the retry path, cancelling finishes the activity, and proceeding
                            // recreates it, which rebinds the camera and scans again.
                            resultHandled=false
                            val message=getString(R.string.oops)+"\n"+vendorDetailsResponse.message
                            val title=getString(R.string.are_u_scanbarcode)
                            val no=getString(R.string.no_cancel)
                            val yes=getString(R.string.yes_do_it)
                            val alertDialog  = Dialogs.showALertforDecision(this,message,title,no,yes)

                            // The button listeners are attached to the views that Dialogs exposes
                            // after showALertforDecision, before the dialog is shown.
                            Dialogs.btn_cancel_popinfo?.setOnClickListener {
                                alertDialog.dismiss()
                                finish()
                            }
                            Dialogs.btn_proceed_popinfo?.setOnClickListener {
                                alertDialog.dismiss()
                                recreate()
                            }
                            alertDialog.show()
                        }
                    }
                }
            }
        }
    }

    companion object {}

}
