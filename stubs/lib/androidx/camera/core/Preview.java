// Stand-in for CameraX's androidx.camera.core.Preview (Google Maven only, not served by the
// registries this build can reach). There is no camera, so nothing is drawn.
package androidx.camera.core;

public final class Preview extends UseCase {
    private Preview() {}

    /**
     * Ignored; CameraX streams the preview into the provider.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {}

    public interface SurfaceProvider {}

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
