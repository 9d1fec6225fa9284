package com.belvovio.signature.internal.collections4;

/**
 * Represents a non-generic collection of objects that can be individually accessed by index.
 */
public interface IList2 extends SizedCollection {
    /**
     * Gets a value indicating whether the list is read-only.
     *
     * @return true if the list is read-only; otherwise, false.
     */
    boolean isReadOnly();

    /**
     * Gets a value indicating whether the list has a fixed size.
     *
     * @return true if the list has a fixed size; otherwise, false.
     */
    boolean isFixedSize();

    /**
     * Gets the element at the specified index.
     *
     * @param index The zero-based index of the element to get.
     * @return The element at the specified index.
     * @throws IndexOutOfRangeException              index is not a valid index in the list.
     */
    Object get(int index);

    /**
     * Sets the element at the specified index.
     *
     * @param index The zero-based index of the element to set.
     * @param value The element at the specified index.
     * @throws IndexOutOfRangeException              index is not a valid index in the list.
     * @throws NotSupportedException                 The list is read-only.
     */
    void set(int index, Object value);

    /**
     * Adds an item to the list.
     *
     * @param value The Object to add to the list.
     * @return The position into which the new element was inserted, or -1 to indicate that the item was not inserted into the collection.
     * @throws NotSupportedException The list is read-only.- or -The list has a fixed size.
     */
    int add(Object value);

    /**
     * Determines whether the list contains a specific value.
     *
     * @param value The Object to locate in the list.
     * @return true if the Object is found in the list; otherwise, false.
     */
    boolean contains(Object value);

    /**
     * Removes all items from the list.
     *
     * @throws NotSupportedException The list is read-only.
     */
    void clear();

    /**
     * Determines the index of a specific item in the list.
     *
     * @param value The Object to locate in the list.
     * @return The index of value if found in the list; otherwise, -1.
     */
    int indexOf(Object value);

    /**
     * Inserts an item to the list at the specified index.
     *
     * @param index The zero-based index at which value should be inserted.
     * @param value The Object to insert into the list.
     * @throws IndexOutOfRangeException The index is not a valid index in the list.
     * @throws NotSupportedException    The list is read-only.- or -The list has a fixed size.
     */
    void insert(int index, Object value);

    /**
     * Removes the first occurrence of a specific object from the list.
     *
     * @param value The Object to remove from the list.
     * @throws NotSupportedException The list is read-only.- or -The list has a fixed size.
     */
    void remove4(Object value);

    /**
     * Removes the list item at the specified index.
     *
     * @param index The zero-based index of the item to remove.
     * @throws IndexOutOfRangeException The index is not a valid index in the list.
     * @throws NotSupportedException    The list is read-only.- or -The list has a fixed size.
     */
    void removeAt(int index);
}
