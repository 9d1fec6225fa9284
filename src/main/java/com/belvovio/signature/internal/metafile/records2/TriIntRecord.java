/*
 * Value record storing three ints, first, second and third. Each setter writes its field directly,
 * and this class provides no way to read them back.
 */
package com.belvovio.signature.internal.metafile.records2;

public class TriIntRecord extends ValueRecordBase
{
    private int first;
    private int second;
    private int third;

    public final void setFirst(int value)
    {
        this.first = value;
    }

    public final void setSecond(int value)
    {
        this.second = value;
    }

    public final void setThird(int value)
    {
        this.third = value;
    }
}
