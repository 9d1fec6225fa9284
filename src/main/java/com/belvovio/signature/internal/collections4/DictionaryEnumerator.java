package com.belvovio.signature.internal.collections4;

/**
 * Enumerates the elements of a nongeneric dictionary.
 */
public interface DictionaryEnumerator<T> extends IEnumerator2<T> {
    /**
     * Gets the current dictionary entry.
     *
     * @return The current entry of the enumeration.
     * @throws InvalidOperationException2 The enumerator is positioned before the first element of the enumeration
     *                                    or after the last element.
     */
    KeyValuePair2 getKeyEnumerator();

    /**
     * Gets the key of the current dictionary entry.
     *
     * @return The key of the current element of the enumeration.
     * @throws InvalidOperationException2 The enumerator is positioned before the first element of the enumeration
     *                                    or after the last element.
     */
    Object getKey();

    /**
     * Gets the value of the current dictionary entry.
     *
     * @return The value of the current element of the enumeration.
     * @throws InvalidOperationException2 The enumerator is positioned before the first element of the enumeration
     *                                    or after the last element.
     */
    Object getValue();
}
