/*
 * Holds two ints set once in the constructor and offers only getters, so the pair never changes
 * afterwards.
 */
package com.belvovio.signature.internal.layout5;

final class IntPair2
{
    private int first;
    private int second;

    IntPair2(int first, int second)
    {
        this.first = first;
        this.second = second;
    }

    final int getFirst()
    {
        return this.first;
    }

    final int getSecond()
    {
        return this.second;
    }
}
