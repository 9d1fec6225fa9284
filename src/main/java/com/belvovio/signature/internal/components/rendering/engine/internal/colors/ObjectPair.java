/*
 * Mutable holder of two object references and two integer indices, defaulting to null and 0, with
 * unchecked getters and setters.
 */
package com.belvovio.signature.internal.components.rendering.engine.internal.colors;

public class ObjectPair
{
    private Object first;

    public final Object getFirst()
    {
        return first;
    }

    public final void setFirst(Object value)
    {
        first = value;
    }

    private Object second;

    public final Object getSecond()
    {
        return second;
    }

    public final void setSecond(Object value)
    {
        second = value;
    }

    private int firstIndex;

    public final int getFirstIndex()
    {
        return firstIndex;
    }

    public final void setFirstIndex(int value)
    {
        firstIndex = value;
    }

    private int secondIndex;

    public final int getSecondIndex()
    {
        return secondIndex;
    }

    public final void setSecondIndex(int value)
    {
        secondIndex = value;
    }

    /**
     * Shallow copy: the new pair refers to the same first and second objects, so changes made
     * inside those objects show through both pairs.
     */
    public final ObjectPair copy()
    {
        ObjectPair pair = new ObjectPair();
        pair.first = first;
        pair.second = second;
        pair.firstIndex = firstIndex;
        pair.secondIndex = secondIndex;
        return pair;
    }
}
