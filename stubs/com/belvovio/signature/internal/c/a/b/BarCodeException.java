// Stand-in for the barcode engine's BarCodeException (internal.c.a.b), on the runtime stand-in's System.Exception.
package com.belvovio.signature.internal.c.a.b;

/**
 * Thrown by the barcode engine stand-in when a code text cannot be encoded, a symbology or image
 * format is not supported, or an image cannot be read.
 */
public class BarCodeException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    public BarCodeException(String message) {
        super(message);
    }

    public BarCodeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
