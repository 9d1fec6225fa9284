package com.belvovio.signature.internal.c.a.e.system.collections;

/**
 * A non-generic key/value collection that takes its size and synchronization members from
 * ICollection.
 */
public interface IDictionary extends ICollection {

    /// Gets the value associated with the specified key.

    Object get_Item(Object key);

    /// Sets the value associated with the specified key.
    void set_Item(Object key, Object value);

    ICollection getKeys();

    IDictionaryEnumerator getDictionaryEnumerator();
}
