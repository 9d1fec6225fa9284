package com.belvovio.signature.internal.shaded.imaging.engine.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * Extends SystemException3 and passes the message to the base constructor.
 */
public class MetafileException extends SystemException3 {
    public MetafileException(String message) {
        // Passes the message to the base exception type.
        super(message);
    }
}
