/*
 * A type with no members, implemented as a marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public interface TableSink {
}
