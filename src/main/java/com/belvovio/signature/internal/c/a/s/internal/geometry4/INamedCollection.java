/*
 * Enumerates INamed items and gives an InsertionMode for each position. Its count is a long, while
 * getMode takes an int index.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

public interface INamedCollection extends IGenericEnumerable<INamed> {
    long getLongCount();

    InsertionMode getMode(int index);
}
