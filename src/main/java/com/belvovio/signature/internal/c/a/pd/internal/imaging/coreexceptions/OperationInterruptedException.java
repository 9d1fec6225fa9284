/*
 * FrameworkException subtype for an interrupted operation. It carries a message and an optional
 * cause, both forwarded unchanged to FrameworkException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class OperationInterruptedException extends FrameworkException {

    public OperationInterruptedException(String message) {
        super(message);
    }

    public OperationInterruptedException(String message, Throwable cause) {
        super(message, cause);
    }
}
