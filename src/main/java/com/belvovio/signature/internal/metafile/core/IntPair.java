package com.belvovio.signature.internal.metafile.core;

/**
 * Immutable pair of ints; both values are fixed by the constructor and there are no setters.
 */
public class IntPair
{
    private int first;
    private int second;

    public IntPair(int first, int second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the first.
     * @return int
     */
    public int getFirst()
    {
        return this.first;
    }

    /**
     * Returns the second.
     * @return int
     */
    public int getSecond()
    {
        return this.second;
    }
}
