// Stand-in for the barcode engine's barcoderecognition.OneDExtendedParameters: data of a linear barcode.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

/**
 * Data of a linear barcode: the value is the code text without the check digit the symbology
 * adds (EAN-8, EAN-13, UPC-A, UPC-E, ITF-14, ITF-6); for other linear types it is the code text,
 * and for 2D types it is empty.
 */
public final class OneDExtendedParameters {
    private final String value;

    OneDExtendedParameters(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
