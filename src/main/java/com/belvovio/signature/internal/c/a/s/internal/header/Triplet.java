/*
 * Holds three ints in constructor order, returned by getFirst, getSecond and getThird; with no
 * setters, they stay fixed once built.
 */
package com.belvovio.signature.internal.c.a.s.internal.header;

public class Triplet {

    private int first;
    private int second;
    private int third;

    public Triplet(int val1,int val2,int val3) {

        this.first=val1;
        this.second=val2;
        this.third=val3;

    }

    public int getFirst()
    {
        return first;
    }
    public int getSecond()
    {
        return second;
    }

    public int getThird()
    {
        return third;
    }
}
