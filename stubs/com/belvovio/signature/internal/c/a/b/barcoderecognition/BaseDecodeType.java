// Stand-in for the barcode engine's barcoderecognition.BaseDecodeType: the base of the decode types.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

/**
 * Base class of the decode types a reader is asked to look for.
 */
public abstract class BaseDecodeType {
    BaseDecodeType() {
    }
}
