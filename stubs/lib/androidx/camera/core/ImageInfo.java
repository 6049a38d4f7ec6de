// Stand-in for CameraX's androidx.camera.core.ImageInfo (Google Maven only, not served by the
// registries this build can reach).
package androidx.camera.core;

/**
 * Rotation only; CameraX's ImageInfo also gives a timestamp.
 */
public interface ImageInfo {
    int getRotationDegrees();
}
