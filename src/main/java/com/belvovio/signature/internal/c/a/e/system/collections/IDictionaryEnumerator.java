/*
 * Extends an enumerator with the current entry, its key and its value.
 */
package com.belvovio.signature.internal.c.a.e.system.collections;

public interface IDictionaryEnumerator<T> extends IEnumerator<T> {
    DictionaryEntry getEntry();

    Object getKey();

    Object getValue();
}
