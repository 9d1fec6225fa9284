/*
 * Base exception for compressor failures; extending FrameworkException lets a handler for that
 * type catch these too.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

/**
 * Compressors exceptions base class.
 */
public class CompressorException extends FrameworkException {

    public CompressorException(String message) {
        super(message);
    }

    public CompressorException(String message, Throwable cause) {
        super(message, cause);
    }
}
