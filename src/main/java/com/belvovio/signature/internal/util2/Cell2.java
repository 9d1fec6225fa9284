/*
 * ThreadLocal in which each thread starts with the one item given at construction.
 */
package com.belvovio.signature.internal.util2;

public class Cell2<T> extends ThreadLocal<T>
{
    T value;

    public Cell2(T item)
    {
        value = item;
    }

    @Override
    protected T initialValue()
    {
        return value;
    }
}
