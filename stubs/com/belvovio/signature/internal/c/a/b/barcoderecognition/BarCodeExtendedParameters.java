// Stand-in for the barcode engine's barcoderecognition.BarCodeExtendedParameters: per-family result data.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

/**
 * Extended data of a recognition result.
 */
public final class BarCodeExtendedParameters {
    private final OneDExtendedParameters oneD;

    BarCodeExtendedParameters(OneDExtendedParameters oneD) {
        this.oneD = oneD;
    }

    public OneDExtendedParameters getOneD() {
        return oneD;
    }
}
