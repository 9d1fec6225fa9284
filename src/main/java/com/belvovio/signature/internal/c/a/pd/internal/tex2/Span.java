/*
 * Mutable start, length and mode. The two-argument constructor sets mode to 1 (new Span(5, 3)
 * gives start 5, length 3, mode 1), while the no-argument one leaves all three at 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class Span
{
    private int mode;
    private int start;
    private int length;

    Span()
    {
    }

    Span(int start, int length)
    {
        this.setStart(start);
        this.setMode(1);
        this.setLength(length);
    }

    int getMode()
    {
        return mode;
    }

    void setMode(int mode)
    {
        this.mode = mode;
    }

    int getStart()
    {
        return start;
    }

    void setStart(int start)
    {
        this.start = start;
    }

    int getLength()
    {
        return length;
    }

    void setLength(int length)
    {
        this.length = length;
    }
}
