/*
 * Marker interface with no methods; implementers only share the type.
 */
package com.belvovio.signature.internal.c.a.e;

public interface IFormatter {
}
