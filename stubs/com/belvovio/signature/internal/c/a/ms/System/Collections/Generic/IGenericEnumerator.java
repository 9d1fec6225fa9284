// Stand-in for the embedded .NET-style runtime's System.Collections.Generic.IEnumerator<T> (IGenericEnumerator), on java.util.Iterator.
package com.belvovio.signature.internal.c.a.ms.System.Collections.Generic;

import com.belvovio.signature.internal.c.a.ms.System.Collections.IEnumerator;

import java.util.Iterator;

/**
 * A typed enumerator: a Java iterator that is also the runtime's non-generic enumerator.
 */
public interface IGenericEnumerator<T> extends Iterator<T>, IEnumerator {

    @Override
    T next();
}
