/*
 * Declares an enumerable of T that also hands out a disposable, typed enumerator.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.generic;

import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerable;

public interface IGenericEnumerable<T> extends IEnumerable<T> {

    IGenericEnumerator<T> getGenericEnumerator();
}
