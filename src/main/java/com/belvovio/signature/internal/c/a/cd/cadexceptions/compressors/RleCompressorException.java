/*
 * RLE compressor failure; extending CompressorException lets one handler catch it alongside the
 * other compressor errors.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.compressors;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.CompressorException;

/**
 * Represent RLE compressor exceptions
 */
public class RleCompressorException extends CompressorException {

    public RleCompressorException(String message) {
        super(message);
    }

    public RleCompressorException(String message, Throwable cause) {
        super(message, cause);
    }
}
