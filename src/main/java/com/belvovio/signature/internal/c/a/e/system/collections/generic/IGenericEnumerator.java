/*
 * Combines disposal with enumeration and narrows next to return the element type T.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.generic;

import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;

public interface IGenericEnumerator<T> extends IDisposable, IEnumerator<T> {

    @Override
    T next();
}
