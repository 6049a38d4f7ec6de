/*
 * Shows a full-screen back-camera preview, runs ML Kit barcode scanning on its frames and hands a
 * decoded value back to the calling activity. onCreate sets up the preview view, a single-thread
 * analysis executor, the analyzer and the camera-provider future. When the future completes,
 * startCamera either binds the preview, capture and analysis use cases or asks for camera
 * permission, and onRequestPermissionsResult retries after a grant. The inner analyzer converts
 * each frame, scans it and closes it when the task ends. On a result it unbinds the camera, sets
 * the activity result and finishes.
 */
package com.ta.jaws.Merchant.View.MlKitScanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Size
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.ta.jaws.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@androidx.annotation.OptIn(ExperimentalGetImage::class)
class MerchantScanner : AppCompatActivity() {

    /**
     * Completes with the camera provider; startCamera reads it only from this future's listener,
     * so get() does not wait.
     */
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null

    /**
     * A single background thread, so frames are analysed one at a time off the main thread; it
     * must exist before bindUseCases runs.
     */
    private var analysisExecutor: ExecutorService? = null
    lateinit var mlkits_preview: PreviewView
    private lateinit var analyzer: BarcodeAnalyzer
    /**
     * Set in startCamera and unbound again in handleBarcodes, so a result can only be handled
     * after the camera has been bound.
     */
    lateinit var processCameraProvider: ProcessCameraProvider

    companion object

        /**
         * Unbinding everything first means a second call, such as the one after a permission
         * grant, replaces the earlier bindings instead of adding to them; binding to this
         * activity's lifecycle lets CameraX start and stop the camera along with it.
         */
        private fun bindUseCases(cameraProvider: ProcessCameraProvider) {
            val preview: Preview = Preview.Builder().build()
            val cameraSelector: CameraSelector = CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
            preview.setSurfaceProvider(mlkits_preview.surfaceProvider)
            val imageCapture = ImageCapture.Builder()
                .build()
            // CameraX chooses the supported size closest to 1280x720 for analysis frames.
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1280, 720))
                .build()
            imageAnalysis.setAnalyzer(analysisExecutor!!, analyzer)
            // Unbind use cases before rebinding
            cameraProvider.unbindAll()
            // Bind use cases to camera
            cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture,
                imageAnalysis
            )
        }

    private fun startCamera(scanner: MerchantScanner) {
        try {
            // Request code 100 must match the check in onRequestPermissionsResult; if permission
            // is denied, the camera is never bound.
            if (scanner.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                processCameraProvider = cameraProviderFuture?.get() as ProcessCameraProvider
                bindUseCases(processCameraProvider)
            } else {
                scanner.requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)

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
        // Only a grant for request 100 restarts the camera; an empty grantResults array, which
        // Android sends when the request is interrupted, is ignored.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mlkit)
        mlkits_preview = findViewById(R.id.mlkits_preview)


        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The executor and analyzer are created before the listener is added, because startCamera
        // binds them as soon as the provider is ready.
        analysisExecutor = Executors.newSingleThreadExecutor()
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        this.analyzer = BarcodeAnalyzer()
        // The listener runs on the main thread, where the lifecycle binding is done.
        cameraProviderFuture?.addListener(
            Runnable { startCamera(this) },
            ContextCompat.getMainExecutor(this)
        )


    }

    inner class BarcodeAnalyzer : ImageAnalysis.Analyzer {
        override fun analyze(image: ImageProxy) {
            analyzeImage(image)
        }


        private fun analyzeImage(imageProxy: ImageProxy) {
            val mediaImage = imageProxy.image!!
            // rotationDegrees tells ML Kit how far to turn the frame to upright; for example, 90
            // when the sensor sits a quarter turn from the display.
            val inputImage =
                InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC
                ).build()
            val barcodeScanner = BarcodeScanning.getClient()

            // Processing is asynchronous, and the complete listener runs after success or failure,
            // so every frame is closed, ImageAnalysis can deliver the next one and the per-frame
            // scanner client is released.
            barcodeScanner.process(inputImage)
                .addOnSuccessListener { barcodes ->
                    // Handle success
                    handleBarcodes(barcodes)
                }
                .addOnFailureListener { e ->
                    // Handle failure
                    onScanFailure(e)
                }
                .addOnCompleteListener {
                    // Close the image when processing is complete
                    closeImageOnComplete(imageProxy, it)
                    barcodeScanner.close()
                }

        }

        private fun onScanFailure(e: Exception) {
            // Scanning failures are ignored
        }

        // Function to close the image when processing is complete
        private fun closeImageOnComplete(imageProxy: ImageProxy, task: Task<*>) {
            // Ensure the image is closed to release resources
            imageProxy.close()
        }


        /**
         * An empty list means this frame had no code, so the loop is skipped and scanning goes on;
         * otherwise the camera is unbound, the raw value is returned under the Content extra with
         * RESULT_FIRST_USER and the activity finishes.
         */
        private fun handleBarcodes(barcodes: List<Barcode>) {
            // Do something with the barcodes
            for (barcode in barcodes) {
                val bounds = barcode.boundingBox
                val corners = barcode.cornerPoints
                val rawValue = barcode.rawValue
                val valueType = barcode.valueType
                val format = barcode.format

                // Handle the barcode data
                val returnIntent = Intent()
                processCameraProvider.unbindAll()

                returnIntent.putExtra("Content", rawValue)
                setResult(RESULT_FIRST_USER, returnIntent)
                finish()

            }
        }

    }
}
