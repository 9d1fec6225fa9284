/*
 * Defines a serializable exception for geometry failures, created either bare or with a message
 * passed to its base.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

@com.belvovio.signature.internal.c.a.s.ms.System.Serializable2
public class GeometryException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    public GeometryException() {
    }

    public GeometryException(String message) {
        super(message);
    }
}
