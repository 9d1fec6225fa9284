/*
 * Declares an empty interface; implementing it adds no methods or state.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface TableMarker {
}
