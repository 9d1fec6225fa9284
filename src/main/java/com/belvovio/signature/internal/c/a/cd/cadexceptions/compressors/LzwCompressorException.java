/*
 * LZW compressor failure; extending CompressorException lets one handler catch it alongside the
 * other compressor errors.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.compressors;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.CompressorException;

/**
 * Represent LZW Compressor exceptions
 */
public class LzwCompressorException extends CompressorException {

    public LzwCompressorException(String message) {
        super(message);
    }

    public LzwCompressorException(String message, Throwable cause) {
        super(message, cause);
    }
}
