/*
 * CompressorException subtype for RLE compression errors. It has a message-only constructor and
 * one that also chains the underlying cause through CompressorException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.compressors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.CompressorException;

public class RleCompressorException extends CompressorException {
    public RleCompressorException(String message) {
        super(message);
    }

    public RleCompressorException(String message, Throwable cause) {
        super(message, cause);
    }
}
