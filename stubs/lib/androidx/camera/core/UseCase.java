// Stand-in for CameraX's androidx.camera.core.UseCase (Google Maven only, not served by the
// registries this build can reach). onBound is the stand-in's own hook: ProcessCameraProvider
// calls it when the use case is bound.
package androidx.camera.core;

public abstract class UseCase {
    public void onBound() {}
}
