/*
 * CompressorException subtype for LZW compression errors. It has a message-only constructor and
 * one that also chains the underlying cause through CompressorException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.compressors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.CompressorException;

public class LzwCompressorException extends CompressorException {
    public LzwCompressorException(String message) {
        super(message);
    }

    public LzwCompressorException(String message, Throwable cause) {
        super(message, cause);
    }
}
