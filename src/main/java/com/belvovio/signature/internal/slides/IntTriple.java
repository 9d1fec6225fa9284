/*
 * Holds three ints fixed at construction; only the third is exposed through a getter.
 */
package com.belvovio.signature.internal.slides;

class IntTriple
{
    private final int first;
    private final int second;
    private final int third;

    public IntTriple(int first, int second, int third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final int getThird()
    {
        return third;
    }
}
