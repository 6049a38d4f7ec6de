/*
 * Shows a live back-camera preview with CameraX. onCreate stores the PreviewView and then requests
 * the camera provider. When the provider future completes, a listener on the main thread builds a
 * Preview use case aimed at that view and binds it to this activity's lifecycle, so the camera
 * starts and stops with the activity.
 */
package com.ta.jaws.View.MerchantPay;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.ta.jaws.R;

import java.util.concurrent.ExecutionException;

public final class DemoScanActivity extends AppCompatActivity {
    public PreviewView scanmerchantcode_preview;

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor because binding must happen on the main thread
        // and touches the view.
        cameraProviderFuture.addListener(() -> bindCameraWhenReady(cameraProviderFuture, this), ContextCompat.getMainExecutor(this));
    }

    private static void bindCameraWhenReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture, DemoScanActivity co) {
        try {
            // get() is called only after the future completes, so it returns at once; interruption
            // or provider failure is rethrown unchecked.
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(co.getPreviewView().getSurfaceProvider());
            CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            try {
                // Clears any earlier binding, so repeated starts leave one preview bound.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(co, cameraSelector, preview);
            } catch (Exception exc) {
                // A binding failure is only logged, which leaves the preview blank.
                Log.e("TAG", "Use case binding failed", exc);
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    public PreviewView getPreviewView() {
        return this.scanmerchantcode_preview;
    }

    public void setPreviewView(PreviewView pv) {
        this.scanmerchantcode_preview = pv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_scan_activity);
        // Must come before startCamera, because the bind step reads the view through
        // getPreviewView.
        setPreviewView(findViewById(R.id.viewFinder));
        startCamera();
    }
}
