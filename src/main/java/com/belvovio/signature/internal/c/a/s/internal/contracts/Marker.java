/*
 * Empty type that Emitter's open, create and openRead return.
 */
package com.belvovio.signature.internal.c.a.s.internal.contracts;

public interface Marker {
}
