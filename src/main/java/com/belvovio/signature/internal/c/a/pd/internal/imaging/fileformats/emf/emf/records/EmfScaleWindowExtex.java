/*
 * State record holding numerator and denominator pairs for x and y, created from an existing
 * EmfRecord or by passing the fixed value 32 to its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfScaleWindowExtex extends EmfStateRecordType
{
    private int xNum;
    /**
     * All four ints start at 0, and the setters accept any value, zero denominators included;
     * nothing here divides, the pairs are only stored.
     */
    private int xDenom;
    private int yNum;
    private int yDenom;

    public EmfScaleWindowExtex(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfScaleWindowExtex()
    {
        super(32);
    }

    public int getXNum()
    {
        return xNum;
    }

    public void setXNum(final int value)
    {
        this.xNum = value;
    }

    public int getXDenom()
    {
        return xDenom;
    }

    public void setXDenom(final int value)
    {
        this.xDenom = value;
    }

    public int getYNum()
    {
        return yNum;
    }

    public void setYNum(final int value)
    {
        this.yNum = value;
    }

    public int getYDenom()
    {
        return yDenom;
    }

    public void setYDenom(final int value)
    {
        this.yDenom = value;
    }
}
