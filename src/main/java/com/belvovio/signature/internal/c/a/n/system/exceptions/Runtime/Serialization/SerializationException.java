/*
 * Signals a failure while serializing or deserializing: a SystemException with a fixed default
 * message.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Runtime.Serialization;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.SystemException;

public class SerializationException
        extends SystemException {
    public SerializationException() {
        super("An error occurred during (de)serialization");
    }

    public SerializationException(String message) {
        super(message);
    }

    /**
     * Accepts only the library's own Exception type as the cause, not an arbitrary Throwable.
     */
    public SerializationException(String message,
            com.belvovio.signature.internal.compat.runtime.net.system.exceptions.Exception innerException) {
        super(message, innerException);
    }
}
