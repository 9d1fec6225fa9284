/*
 * Mutable holder of three int values, set in argument order by the constructor and replaced
 * through setters that do no checking.
 */
package com.belvovio.signature.internal.c.a.b.internal.records4;

public class Triplet
{
    private int _first;
    private int _second;
    private int _third;

    public Triplet(int first, int second, int third)
    {
        _first = first;
        _second = second;
        _third = third;
    }

    public int getFirst()
    {
        return _first;
    }

    public void setFirst(int value)
    {
        this._first = value;
    }

    public int getSecond()
    {
        return _second;
    }

    public void setSecond(int value)
    {
        this._second = value;
    }

    public int getThird()
    {
        return _third;
    }

    public void setThird(int value)
    {
        _third = value;
    }
}
