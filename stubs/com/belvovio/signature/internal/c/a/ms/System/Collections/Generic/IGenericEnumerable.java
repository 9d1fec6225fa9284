// Stand-in for the embedded .NET-style runtime's System.Collections.Generic.IEnumerable<T> (IGenericEnumerable), on java.lang.Iterable.
package com.belvovio.signature.internal.c.a.ms.System.Collections.Generic;

import com.belvovio.signature.internal.c.a.ms.System.Collections.IEnumerator;

import java.util.Iterator;

/**
 * A sequence that can be enumerated, usable in Java for-each loops.
 */
public interface IGenericEnumerable<T> extends Iterable<T> {

    /**
     * The non-generic GetEnumerator: an enumerator over the same items as {@link #iterator()}.
     */
    default IEnumerator A() {
        final Iterator<T> it = iterator();
        if (it instanceof IEnumerator) {
            return (IEnumerator) it;
        }
        return new IEnumerator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                return it.next();
            }
        };
    }
}
