/*
 * Framework-level exception that passes its message, and optionally a cause, unchanged to the
 * internal Exceptions.Exception base it extends.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

import com.belvovio.signature.internal.c.a.cd.internal.Exceptions.Exception;

/**
 * @see Exception
 */
public class FrameworkException extends Exception {

    public FrameworkException(String message) {
        super(message);
    }

    public FrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
