// Part of the CameraX stand-in (CameraX is Google Maven only, not served by the registries this
// build can reach): the frame ImageAnalysis hands over, a still picture as a media Image with a
// single plane, its luminance (the Y plane of YUV_420_888), upright (rotation 0).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import java.nio.ByteBuffer;

final class StillFrame extends Image implements ImageProxy, ImageInfo {
    private final int width;
    private final int height;
    private final byte[] luma;

    StillFrame(Bitmap picture) {
        width = picture.getWidth();
        height = picture.getHeight();
        int[] argb = new int[width * height];
        picture.getPixels(argb, 0, width, 0, 0, width, height);
        luma = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            luma[i] = (byte) ((299 * (p >> 16 & 0xff) + 587 * (p >> 8 & 0xff) + 114 * (p & 0xff)) / 1000);
        }
    }

    @Override
    public Image getImage() {
        return this;
    }

    @Override
    public ImageInfo getImageInfo() {
        return this;
    }

    @Override
    public int getRotationDegrees() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        // One plane only; a real YUV_420_888 Image has three: Y, U and V.
        return new Plane[] {new Plane() {
            @Override
            public int getRowStride() {
                return width;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(luma);
            }
        }};
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        // Always 0; a camera Image carries its capture time.
        return 0;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    /**
     * Does nothing; a real Image releases its buffers.
     */
    @Override
    public void close() {}
}
