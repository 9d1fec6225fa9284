// Stand-in for the embedded .NET-style runtime's System.Collections.Generic.IList<T> (IGenericList).
package com.belvovio.signature.internal.c.a.ms.System.Collections.Generic;

/**
 * An indexed collection: enumerable, with an indexer setter.
 */
public interface IGenericList<T> extends IGenericEnumerable<T> {

    /**
     * Adds an item at the end.
     */
    void addItem(T item);

    /**
     * Indexer setter: replaces the item at {@code index} with {@code value}.
     */
    void set_Item(int index, T value);
}
