/*
 * A mutable start/end index pair over a char array held by reference; length is end minus start.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class CharSpan
{
    public int start;
    public int end;

    public final char[] chars;

    CharSpan(int start, int end, char[] chars)
    {
        this.start = start;
        this.end = end;
        this.chars = chars;
    }

    public int length()
    {
        return end - start;
    }
}
