// Stand-in for CameraX's androidx.camera.core.CameraSelector (Google Maven only, not served by the
// registries this build can reach). There is one camera, so the lens choice is not kept.
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_BACK = 1;
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {}

    public static final class Builder {
        /**
         * The lens is ignored; CameraX's selector filters cameras by it.
         */
        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return DEFAULT_BACK_CAMERA;
        }
    }
}
