/*
 * A separate ProcessingException subtype that callers can catch on its own; its three constructors
 * only pass the message and cause up.
 */
package com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.configuration;

public class ImageFormatException extends ProcessingException {
    public ImageFormatException() {
    }

    public ImageFormatException(String message) {
        super(message);
    }

    public ImageFormatException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
