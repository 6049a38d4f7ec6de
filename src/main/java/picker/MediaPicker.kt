/*
 * Builds a launch intent for picking one image. from wraps the calling activity, galleryOnly and
 * cameraOnly set a flag, and createIntent passes that flag as an extra to the nested
 * PickerActivity. PickerActivity starts either the gallery or the camera once, keeps the camera's
 * target Uri across recreation, and on return finishes with that Uri or with a cancelled result.
 * The caller launches the intent for a result and reads the Uri from the returned data.
 */
package picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Picks one image, from the gallery or from the camera. createIntent hands over an intent to launch
 * for a result; a RESULT_OK result carries the image Uri as its data.
 */
class MediaPicker private constructor(private val activity: Activity) {

    private var camera = false

    /**
     * Only the last of galleryOnly and cameraOnly counts; without either, the gallery is used.
     */
    fun galleryOnly() = apply { camera = false }

    fun cameraOnly() = apply { camera = true }

    /**
     * Returns the picker unchanged.
     */
    fun prepare() = this

    fun createIntent(onIntent: (Intent) -> Unit) {
        // The callback runs at once, synchronously, with an explicit intent for PickerActivity
        // carrying the camera flag.
        onIntent(Intent(activity, PickerActivity::class.java).putExtra(EXTRA_CAMERA, camera))
    }

    companion object {
        private const val EXTRA_CAMERA = "picker.camera"
        private const val STATE_OUTPUT = "picker.output"

        fun from(activity: Activity) = MediaPicker(activity)
    }

    /**
     * Opens the gallery or the camera and returns the picked image's Uri. A camera photo is written
     * to the app's Pictures folder through the app's FileProvider.
     */
    class PickerActivity : Activity() {
        /**
         * Where the camera writes the photo. It is saved in onSaveInstanceState, and
         * onActivityResult falls back to it when the reply has no data Uri.
         */
        private var output: Uri? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            output = savedInstanceState?.getParcelable(STATE_OUTPUT)
            // A restored activity already has a pick in flight, so launching again would open a
            // second picker.
            if (savedInstanceState != null) return
            val pick = if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
                // Named by the current time in milliseconds, so successive photos get different
                // files.
                val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_${System.currentTimeMillis()}.jpg")
                // getUriForFile needs a FileProvider declared under this authority whose paths
                // cover the app's external Pictures folder; otherwise it throws.
                output = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            }
            // Request code 1 is not checked on return; this activity starts nothing else.
            startActivityForResult(pick, 1)
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putParcelable(STATE_OUTPUT, output)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // A gallery pick returns its Uri as data, a camera reply without data falls back to
            // output, and any result other than RESULT_OK gives null.
            val uri = if (resultCode == RESULT_OK) data?.data ?: output else null
            // The reply intent is always set; its data is null when cancelled.
            setResult(if (uri != null) RESULT_OK else RESULT_CANCELED, Intent().setData(uri))
            finish()
        }
    }
}
