/*
 * Signals that an operation was interrupted; as a FrameworkException subclass, it is caught with
 * other framework errors.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

/**
 * Represents interrupted operation exception
 */
public class OperationInterruptedException extends FrameworkException {

    public OperationInterruptedException(String message) {
        super(message);
    }

    public OperationInterruptedException(String message, Throwable cause) {
        super(message, cause);
    }
}
