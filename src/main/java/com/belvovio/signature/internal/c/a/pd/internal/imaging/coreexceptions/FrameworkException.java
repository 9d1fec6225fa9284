/*
 * Framework-level exception directly on the internal Exception base. CompressorException,
 * OperationInterruptedException, StreamReadException and XmpException here extend it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class FrameworkException
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {
    public FrameworkException(String message) {
        super(message);
    }

    public FrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
