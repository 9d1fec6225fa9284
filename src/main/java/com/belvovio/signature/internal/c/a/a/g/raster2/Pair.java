/*
 * Holds two values of independent types, set once by the constructor and then exposed only through
 * the getters.
 */
package com.belvovio.signature.internal.c.a.a.g.raster2;

public class Pair<T1, T2>
{
    private T1 first;
    private T2 second;

    public Pair(T1 first, T2 second)
    {
        this.first = first;
        this.second = second;
    }

    public final T1 getFirst()
    {
        return first;
    }

    public final T2 getSecond()
    {
        return second;
    }
}
