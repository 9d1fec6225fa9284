/*
 * Two-call walk: moveNext tells whether an item remains, next returns it.
 */
package com.belvovio.signature.internal.c.a.s.internal.enumerators;

public interface Enumerator {
    boolean moveNext();
    Object next();
}
