/*
 * Value record holding three ints, first, second and third. Each can only be written, through its
 * own setter, and none is checked.
 */
package com.belvovio.signature.internal.metafile.records2;

public class TriIntBlock extends ValueRecordBase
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
