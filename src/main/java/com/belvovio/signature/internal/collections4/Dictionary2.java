package com.belvovio.signature.internal.collections4;

/**
 * Represents a collection of keys and values.
 */
public interface Dictionary2 extends SizedCollection {

    /**
     * Gets a value indicating whether the dictionary is read-only.
     *
     * @return true if the dictionary is read-only;
     * otherwise, false.
     */
    boolean isReadOnly();

    /**
     * Gets a value indicating whether the dictionary has a
     * fixed size.
     *
     * @return true if the dictionary has a fixed size;
     * otherwise, false.
     */
    boolean isFixedSize();

    /**
     * Gets the element with the specified key.
     *
     * @param key The key of the element to get.
     * @return The element with the specified key.
     * @throws ArgumentNullException2        key is null.
     */
    Object get2(Object key);

    /**
     * Sets the element with the specified key.
     *
     * @param key The key of the element to set.
     * @param value The element with the specified key.
     * @throws NotSupportedException         The dictionary is read-only.
     * @throws ArgumentNullException2        key is null.
     * @throws InvalidOperationException2    key does not exist in the collection, and the dictionary
     *                                       has a fixed size.
     */
    void set(Object key, Object value);

    /**
     * Gets a collection containing the keys of the dictionary.
     *
     * @return A collection containing the keys of the dictionary.
     */
    SizedCollection getKeys();

    /**
     * Gets a collection containing the values in the dictionary.
     *
     * @return A collection containing the values in the dictionary.
     */
    SizedCollection getValues();

    /**
     * Adds an element with the provided key and value to the dictionary.
     *
     * @param key The Object to use as the key of the element to add.
     * @param value The Object to use as the value of the element to add.
     * @throws NotSupportedException     The dictionary is read-only.- or
     *                                   -The dictionary has a fixed size.
     * @throws ArgumentNullException2    key is null.
     */
    void add3(Object key, Object value);

    /**
     * Removes the element with the specified key from the dictionary.
     *
     * @param key The key of the element to remove.
     * @throws NotSupportedException The dictionary is read-only.- or-The dictionary has a fixed size.
     * @throws ArgumentNullException2 key is null.
     */
    void remove6(Object key);

    /**
     * Removes all elements from the dictionary.
     *
     * @throws NotSupportedException The dictionary is read-only.
     */
    void clear();

    /**
     * Determines whether the dictionary contains an element
     * with the specified key.
     *
     * @param key The key to locate in the dictionary.
     * @return true if the dictionary contains an element with the
     * key; otherwise, false.
     * @throws ArgumentNullException2 key is null.
     */
    boolean contains15(Object key);

    /**
     * Returns a dictionary enumerator for the dictionary.
     *
     * @return A dictionary enumerator for the dictionary.
     */
    DictionaryEnumerator getEnumerator2();
}
