package com.belvovio.signature.internal.c.a.e.system.collections;

/**
 * A non-generic list whose items are plain Objects addressed by int index. It inherits size,
 * enumeration and synchronization members from ICollection and adds positional insert, removal and
 * lookup.
 */
public interface IList extends ICollection {

    /// Gets a value indicating whether the IList is read-only.
    boolean isReadOnly();

    /// Gets the element at the specified index.
    Object get_Item(int index);

    /// Sets the Element
    void set_Item(int index, Object value);

    /// Adds an item to the IList.
    int addItem(Object value);

    /// Removes the first occurrence of a specific object from the IList.
    void removeItem(Object value);

    /// Inserts an item to the IList at the specified index.
    void insertItem(int index, Object value);

    /// Removes the IList item at the specified index.
    void removeAt(int index);

    /// Removes all items from the IList.
    void clear();

    /// Determines whether the IList contains a specific value.
    boolean contains(Object value);

    /// Determines the index of a specific item in the IList.
    int indexOf(Object value);
}
