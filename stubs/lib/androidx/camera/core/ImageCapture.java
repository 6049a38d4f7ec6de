// Stand-in for CameraX's androidx.camera.core.ImageCapture (Google Maven only, not served by the
// registries this build can reach). The app binds it but never takes a picture.
package androidx.camera.core;

public final class ImageCapture extends UseCase {
    private ImageCapture() {}

    public static final class Builder {
        /**
         * There is no takePicture, unlike CameraX's ImageCapture.
         */
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
