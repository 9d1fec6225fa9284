/*
 * Deflate compressor failure; extending CompressorException lets one handler catch it alongside
 * the other compressor errors.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.compressors;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.CompressorException;

/**
 * Represent Deflate compressor exceptions
 */
public class DeflateCompressorException extends CompressorException {

    public DeflateCompressorException(String message) {
        super(message);
    }

    public DeflateCompressorException(String message, Throwable cause) {
        super(message, cause);
    }
}
