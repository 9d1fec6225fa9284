/*
 * Compressor failure under FrameworkException, carrying a message and, through the second
 * constructor, the underlying cause.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class CompressorException extends FrameworkException {
    public CompressorException(String message) {
        super(message);
    }

    public CompressorException(String message, Throwable cause) {
        super(message, cause);
    }
}
