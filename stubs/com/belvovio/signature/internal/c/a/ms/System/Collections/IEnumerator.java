// Stand-in for the embedded .NET-style runtime's System.Collections.IEnumerator (non-generic enumerator).
package com.belvovio.signature.internal.c.a.ms.System.Collections;

/**
 * A non-generic enumerator, stepped the Java way: hasNext, then next.
 */
public interface IEnumerator {

    boolean hasNext();

    Object next();
}
