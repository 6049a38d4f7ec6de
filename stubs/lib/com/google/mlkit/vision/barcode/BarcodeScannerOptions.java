// Stand-in for ML Kit's BarcodeScannerOptions (Google Maven only, not served by the registries
// this build can reach). The app builds options but never hands them to a scanner.
package com.google.mlkit.vision.barcode;

public final class BarcodeScannerOptions {
    private BarcodeScannerOptions() {}

    public static final class Builder {
        public Builder setBarcodeFormats(int format, int... moreFormats) {
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions();
        }
    }
}
