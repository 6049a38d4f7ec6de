// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (Google Maven only, not served by the
// registries this build can reach). There is no camera: when the system property
// jaws.camera.image names a PNG or JPEG file, binding this use case hands the analyzer one frame
// holding that picture, on the analyzer's executor; without the property no frame ever comes.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Size;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final String IMAGE_PROPERTY = "jaws.camera.image";

    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {}

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    public void onBound() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || analyzer == null) return;
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) throw new IllegalArgumentException("cannot decode " + path);
        StillFrame frame = new StillFrame(picture);
        Analyzer a = analyzer;
        // Only one frame is sent, unlike CameraX, which keeps analysing frames while bound.
        executor.execute(() -> a.analyze(frame));
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        /**
         * Ignored here; CameraX sizes frames by it, while this frame keeps the picture's size.
         */
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
