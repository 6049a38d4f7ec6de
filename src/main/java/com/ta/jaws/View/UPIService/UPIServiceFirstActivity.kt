/*
 * Lets the user supply a UPI ID, either by scanning a QR code with the back camera or by typing
 * it, then checks it with the server and opens UPIServiceSecondActivity. The scan button toggles
 * isScanning. The first tap hides the manual-entry views, waits for the ProcessCameraProvider and
 * binds preview, capture and analysis use cases. The inner CameraAnalyzer then runs ML Kit barcode
 * scanning on each frame; on a hit it unbinds the camera and pulls the "pa" query parameter into
 * upiId. Both the scan path and the Proceed button end in verifyVpa, which encrypts a JSON
 * request, sends it through UpiValidateViewModel and reacts to the observed result. The
 * BaseActivity hooks must run findViews before intializeEditableFields and activityLoaded, because
 * those use the views it looks up.
 */
package com.ta.jaws.View.UPIService

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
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

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.android.gms.tasks.Task
import upi.viewmodel.UpiValidateViewModel

import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONObject

/**
 * Screen for entering or scanning a payee UPI ID; upiId is the state shared between the scanner
 * callback, the manual entry path and verifyVpa.
 */
class UPIServiceFirstActivity : BaseActivity() {

    var scanButton: AppCompatButton?=null
        private set
    var orText: AppCompatTextView?=null
        private set
    var submitButton: AppCompatButton?=null
        private set
    var inputLayout: TextInputLayout?=null
        private set
    var scanEditText: AppCompatEditText?=null
        private set
    private var clearButton: AppCompatTextView?=null
    private lateinit var amountLayout: TextInputLayout
    private lateinit var amountEditText: AppCompatEditText
    /**
     * Toggle for onScanClick: false means the next tap opens the camera, true means it closes it;
     * processBarcodes resets it to false after a hit.
     */
    private var isScanning: Boolean? = false
    /**
     * Filled from the scanned URI or the text field just before verifyVpa reads it into the "Vpa"
     * field of the request.
     */
    var upiId:String?=null
    /**
     * A new single-thread executor is created each time scanning starts; bindCamera dereferences
     * it with !!, so it must be set before binding.
     */
    private var cameraExecutor: ExecutorService? = null
    private var cameraProviderFuture: ListenableFuture<*>? = null
    private lateinit var analyzer: CameraAnalyzer
    lateinit var previewView: PreviewView
    /**
     * Assigned only inside the provider listener when camera permission is granted, which is why
     * the close branch of onScanClick checks isInitialized first.
     */
    lateinit var processCameraProvider: ProcessCameraProvider

    lateinit var viewModel:UpiValidateViewModel
    /**
     * The provider is scoped to this activity, so repeated calls return the same view model; it
     * must run before verifyVpa touches viewModel.
     */
    private fun initViewModel() {
        val baseRepository = AppRepository()
        val viewModelProviderFactory = ViewModelProviderFactory(application, baseRepository)
        viewModel = ViewModelProvider(this, viewModelProviderFactory)[UpiValidateViewModel::class.java]
    }


    /**
     * unbindAll runs before bindToLifecycle so a second scan does not try to bind use cases that
     * are still attached. The camera then starts and stops with this activity's lifecycle. The
     * 1280x720 size is a target; CameraX may pick the closest supported resolution.
     */
    private fun bindCamera(cameraProvider: ProcessCameraProvider) {
        val preview =
            Preview.Builder().build()
        val cameraSelector =
            CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
        preview.setSurfaceProvider(previewView.surfaceProvider)
        val imageCapture =
            ImageCapture.Builder().build()
        val imageAnalysis =
            ImageAnalysis.Builder().setTargetResolution(Size(1280, 720))
                .build()
        imageAnalysis.setAnalyzer(cameraExecutor!!, analyzer)
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis)
    }
    inner class CameraAnalyzer : ImageAnalysis.Analyzer {
        /**
         * Called by CameraX on cameraExecutor once per delivered frame.
         */
        override fun analyze(imageProxy: ImageProxy) {
            analyzeImage(imageProxy)
        }
        @OptIn(ExperimentalGetImage::class)
        private fun analyzeImage(imageProxy: ImageProxy) {
            // Throws if the proxy carries no media image; the rotation is passed so ML Kit reads
            // the frame upright.
            val inputImage = InputImage.fromMediaImage(imageProxy.image!!, imageProxy.imageInfo.rotationDegrees)
            // Not passed to the scanner client below
            val mlKitAnalyzer =  BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC)
                .build()
            // A fresh scanner client is made per frame and closed in the completion listener, so
            // none outlives its frame.
            val scanner = BarcodeScanning.getClient()
            // The ImageProxy is closed only when the task completes, so the media image stays
            // valid while ML Kit reads it. Until a frame is closed, ImageAnalysis delivers no
            // newer frames, so closing it here also lets analysis continue.
            scanner.process(inputImage)
                .addOnSuccessListener { barcodes: List<Barcode> -> onBarcodesSuccess(barcodes) }
                .addOnFailureListener { e: Exception -> onBarcodeFailure(e) }
                .addOnCompleteListener { closeImage(imageProxy, it); scanner.close() }
        }

        private fun onBarcodesSuccess(barcodes: List<Barcode>) {
            processBarcodes(barcodes)
        }

        private fun onBarcodeFailure(e: Exception) {
            "addOnFailureListener1>$e"
            "addOnFailureListener2>" + e.message
            "addOnFailureListener3>$e"

        }

        private fun closeImage(imageProxy: ImageProxy, task: Task<*>) {
            imageProxy.close()

        }

        /**
         * An empty list does nothing, so analysis keeps running on later frames. Each barcode
         * found stops the camera, hides the preview and resets the button text before its value is
         * parsed.
         */
        private fun processBarcodes(barcodes: List<Barcode>) {
            for (barcode in barcodes) {
                val boundingBox = barcode.boundingBox
                val cornerPoints = barcode.cornerPoints
                val rawValue = barcode.rawValue

                val valueType = barcode.valueType
                val format = barcode.format
                val resultIntent = Intent()
                processCameraProvider.unbindAll()
                scanButton?.text = getString(R.string.scanupiqr)
                previewView.visibility = View.GONE

                "QR DATA$rawValue"
                var uri = Uri.parse(rawValue)
                try {
                    upiId = uri.getQueryParameter("pa")
                } catch (e: Exception) {
                    e.printStackTrace()
                    upiId = null
                }
                // A found ID goes straight to server verification; otherwise the manual-entry
                // views come back and a toast asks for the ID.
                if (upiId != null) {
                   verifyVpa()
                } else {
                    orText?.visibility = View.VISIBLE
                    inputLayout?.visibility = View.VISIBLE
                    submitButton?.visibility = View.VISIBLE
                    Toast.makeText(
                        this@UPIServiceFirstActivity,
                        getString(R.string.pleaseprovideupiid),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                isScanning = false
            }
        }
    }

    override fun activityLoaded() {

        initViewModel()
        // Safe-call listeners: if findViews did not find a view, its click handler is simply never
        // attached.
        clearButton?.setOnClickListener { view -> onClearClick(view) }
        scanButton?.setOnClickListener { view -> onScanClick(view) }
        submitButton?.setOnClickListener { view -> onSubmitClick(view) }

    }

    override fun findViews() {
        scanButton = findViewById(R.id.scanbtn)
        orText = findViewById(R.id.ortxt)
        inputLayout = findViewById(R.id.inputlayout)
        scanEditText = findViewById(R.id.scanedt)
        submitButton = findViewById(R.id.submitbtn)
        previewView = findViewById(R.id.mlkits_preview)
        amountLayout = findViewById(R.id.inputlayout1)
        amountEditText = findViewById(R.id.amountedt)
        clearButton = findViewById(R.id.id_clear_button)

    }

    override fun getView(): Int {
         return R.layout.upi_service_first_screen

    }

    /**
     * Sets the localized labels, attaches watchers that clear a shown error as soon as the
     * matching field is edited, and asks for camera permission up front. If permission is not
     * granted at this point, onScanClick checks again before binding the camera.
     */
    override fun intializeEditableFields() {

        scanButton?.text = getString(R.string.scanupiqr)
        orText?.text = getString(R.string.or)
        inputLayout?.hint = getString(R.string.enterupiid)
        amountLayout.hint = getString(R.string.plEnterAmount)
        submitButton?.text = getString(R.string.proceed)
        clearButton?.text = getString(R.string.clearstring)

        scanEditText?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                inputLayout?.isErrorEnabled = false
                scanEditText?.requestFocus()
            }

        })

        amountEditText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                amountLayout.isErrorEnabled = false
                amountEditText.requestFocus()
            }

        })
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
        }


    }

    override fun isToolBarBackButton(): Boolean {
       return true
    }

    /**
     * Handles only request code 1. It reads the "Content" extra and, unlike the camera path, opens
     * the second screen directly with upiId and no payeeName, without calling verifyVpa.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            try {
                val contents = data?.getStringExtra("Content")
                "QR DATA$contents"
                // A missing extra gives null here, and Uri.parse(null) throws. The outer catch
                // then finishes the activity and shows the invalid-QR toast.
                val uri = Uri.parse(contents)
                try {
                    upiId = uri.getQueryParameter("pa")
                } catch (e: Exception) {
                    e.printStackTrace()
                    upiId = null
                }
                if (upiId != null) {
                    val intent=Intent(this,UPIServiceSecondActivity::class.java)
                    intent.putExtra("upiId",upiId)
                    startActivity(intent)

                } else {
                    // Here only the Proceed button is hidden; onResume shows it again the next
                    // time the activity resumes.
                    submitButton?.visibility = View.GONE
                    Toast.makeText(
                        this@UPIServiceFirstActivity,
                        getString(R.string.pleaseprovideupiid),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                try {
                    finish()
                    Toast.makeText(this,getString(R.string.invalidqr),Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun pageTitle(): String {
       return getString(R.string.upiservice)
    }

    /**
     * Exceptions from these calls are swallowed, so a failure in viewPaused or the dismiss does
     * not reach the caller.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null)
                sa!!.dismiss()
        }catch (e:Exception){}
    }
    /**
     * Every resume, including a return from the second screen, shows the manual-entry views again;
     * the preview visibility is left as it was.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
            orText?.visibility = View.VISIBLE
            inputLayout?.visibility = View.VISIBLE
            submitButton?.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
         try {
             viewStopped(this)
             super.onStop()
             if (sa != null)
                 sa!!.dismiss()
         }catch (e:Exception){}

    }
    /**
     * Empties the typed ID and re-enables the field for new input.
     */
    private fun onClearClick(view: View) {
        scanEditText?.text?.clear()
        scanEditText?.isEnabled = true
    }

    /**
     * Open branch: shows the preview, hides manual entry and starts the provider lookup. Close
     * branch: unbinds the camera if it was ever bound, restores manual entry and resets the
     * button.
     */
    private fun onScanClick(view: View) {
        if (isScanning == false) {
            isScanning=true
            scanButton?.text = getString(R.string.closescan)
            previewView.visibility = View.VISIBLE
            orText?.visibility = View.GONE
            inputLayout?.visibility = View.GONE
            submitButton?.visibility = View.GONE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
// Initialize Executor
            cameraExecutor = Executors.newSingleThreadExecutor()
            cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            analyzer = CameraAnalyzer()
            // The listener runs on the main thread once the provider future completes, and checks
            // permission again because it may have been denied since intializeEditableFields.
            cameraProviderFuture?.addListener({
                try {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
                    }
                    else {
                        // The future is stored as ListenableFuture<*>, so its result must be cast
                        // before binding.
                        processCameraProvider = cameraProviderFuture?.get() as ProcessCameraProvider
                        bindCamera(processCameraProvider)
                    }
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }, ContextCompat.getMainExecutor(this))


        }else {
            if (::processCameraProvider.isInitialized) processCameraProvider.unbindAll()
            previewView.visibility         = View.GONE
            orText?.visibility             = View.VISIBLE
            inputLayout?.visibility        = View.VISIBLE
            submitButton?.visibility       = View.VISIBLE
            cameraExecutor                 = Executors.newSingleThreadExecutor()
            cameraProviderFuture           = ProcessCameraProvider.getInstance(this)
            isScanning                     = false
            scanButton?.text               = getString(R.string.scanupiqr)
        }
    }
    /**
     * Manual path: upiId is taken from the field only after the empty check passes, then verified
     * the same way as a scanned ID.
     */
    private fun onSubmitClick(view: View) {
        if (validateUpiId()){
            upiId = scanEditText?.editableText?.toString()
            verifyVpa()

        }

    }
    /**
     * Fills the request from the session values in GlobalClass and the current upiId. encryptData
     * and encryptSessionKey produce the two parts of the request body, and the !! throws if either
     * returns null. The progress dialog shown here is hidden by the Error and Success branches
     * below; Loading leaves it visible.
     */
    private fun verifyVpa() {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Kotak_UPI_Payment")
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("Date", GlobalClass.date)
        jsonObject.put("RequestType", "VerifyVPA")
        jsonObject.put("Vpa", upiId)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionRequest = EncryptionRequest(this@UPIServiceFirstActivity)
        val encryptKeyData = encryptionRequest.encryptData(jsonObject.toString())
        val encryptSessionKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encryptSessionKey!!, encryptKeyData!!, "2")
        viewModel.launchValidateVpa(requestBody)

        // The observer is tied to this activity's lifecycle. Events whose content has already been
        // taken give null and are skipped, so each result is handled once.
        viewModel.result.observe(this) { event ->

            val foodMenuList = event.contentIfNotHandled ?: return@observe

                when (foodMenuList) {

                is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        foodMenuList.message?.let {
                            Dialogs.showErrorMessagewithFinish(this,getString(R.string.oops),
                            it,false)
                        }
                }
                is Resource.Loading -> {

                }
                is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        foodMenuList.data?.let { upiverifyResponse ->
                        if (upiverifyResponse.responseCode.equals("99723", ignoreCase = true)){
                            Dialogs.showLogoutAlert(this)
                        }else {
                            // Any four-character code opens the second screen, with the server's
                            // info field passed as payeeName; any other length, including null,
                            // shows the server message and a dismiss option.
                            if ( upiverifyResponse.responseCode!=null&& upiverifyResponse.responseCode?.length == 4) {

                              val intent=Intent(this,UPIServiceSecondActivity::class.java)
                                intent.putExtra("upiId",upiId)
                                intent.putExtra("payeeName",upiverifyResponse.info)
                                startActivity(intent)

                            } else {
                                Dialogs.showWarningAlertwithFinish(this,"Oops!",
                                upiverifyResponse.message.toString()
                                ,getString(R.string.dismiss),false,false)
                            }
                        }
                    }
                }
                }
            }
    }
    /**
     * Checks only that the field is not empty, so text made of spaces passes. On failure it shows
     * the error on the input layout and moves focus back to the field.
     */
    fun validateUpiId(): Boolean {
        if (scanEditText?.editableText.toString().isEmpty()) {
            inputLayout?.error = getString(R.string.enterupiid)
            scanEditText?.requestFocus()
            return false
        }
        return true
    }

    companion object

}
