/*
 * Declares forward and backward searches for a string from a start index, each paired with its own
 * index setter.
 */
package com.belvovio.signature.internal.dom;

public interface Counted
{
    int indexOf(String value, int startIndex, Object[] args);

    void setIndex(int index);

    int lastIndexOf(String value, int startIndex, Object[] args);

    void setLastIndex(int index);
}
