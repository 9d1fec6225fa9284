/*
 * Mutable record of two int values and four short values, all set by the constructor and then read
 * or replaced through getters and setters that do no checking.
 */
package com.belvovio.signature.internal.c.a.b.internal.records4;

public class MixedRecord
{
    private int _first;
    private int _second;
    /**
     * The four short fields hold only -32768..32767; a caller narrowing an int must cast, and
     * (short) 40000 wraps to -25536.
     */
    private short _third;
    private short _fourth;
    private short _fifth;
    private short _sixth;

    /**
     * Arguments are stored in the order given, first through sixth.
     */
    public MixedRecord(int first, int second, short third, short fourth, short fifth, short sixth)
    {
        _first = first;
        _second = second;
        _third = third;
        _fourth = fourth;
        _fifth = fifth;
        _sixth = sixth;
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

    public short getThird()
    {
        return _third;
    }

    public void setThird(short value)
    {
        this._third = value;
    }

    public short getFourth()
    {
        return _fourth;
    }

    public void setFourth(short value)
    {
        this._fourth = value;
    }

    public short getFifth()
    {
        return _fifth;
    }

    public void setFifth(short value)
    {
        this._fifth = value;
    }

    public short getSixth()
    {
        return _sixth;
    }

    public void setSixth(short value)
    {
        this._sixth = value;
    }
}
