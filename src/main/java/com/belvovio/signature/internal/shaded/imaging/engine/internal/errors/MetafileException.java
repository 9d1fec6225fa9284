package com.belvovio.signature.internal.shaded.imaging.engine.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * Extends SystemException3, yet the constructor throws that base type, so no MetafileException
 * instance is ever obtained.
 */
public class MetafileException extends SystemException3 {
    public MetafileException(String message) {
        // Construction always fails with the base exception type.
        throw new SystemException3(message);
    }
}
