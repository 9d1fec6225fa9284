/*
 * CompressorException subtype for Deflate compression. It has only a message constructor, so a
 * failure cannot be chained as its cause.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.compressors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.CompressorException;

public class DeflateCompressorException extends CompressorException {
    public DeflateCompressorException(String message) {
        super(message);
    }
}
