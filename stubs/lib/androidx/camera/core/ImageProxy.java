// Stand-in for CameraX's androidx.camera.core.ImageProxy (Google Maven only, not served by the
// registries this build can reach).
package androidx.camera.core;

import android.media.Image;

/**
 * Fewer members than CameraX's ImageProxy, which also gives format, size and planes.
 */
public interface ImageProxy extends AutoCloseable {
    @ExperimentalGetImage
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
