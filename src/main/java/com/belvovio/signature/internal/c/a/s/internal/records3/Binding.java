/*
 * Holds an integer key and a PlainRecord reference as a ContainerRecord; getBindingKey and
 * getTarget return exactly what the matching setters last stored, with 0 and null before any set.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Binding data for resources
 */
public class Binding extends ContainerRecord
{
    private int resourceKey;

    /**
     * Gets the resource key
     */
    public final int getBindingKey()
    {
        return this.resourceKey;
    }

    public final void setBindingKey(int value)
    {
        this.resourceKey = value;
    }

    private PlainRecord resourceRef;

    /**
     * Gets the resource reference
     */
    public final PlainRecord getTarget()
    {
        return this.resourceRef;
    }

    public final void setTarget(PlainRecord value)
    {
        this.resourceRef = value;
    }
}
