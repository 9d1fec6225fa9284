package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents primitive defined by length</p>
 *
 */
public final class LengthRecord2 extends BaseRecord2
{
    /**
     * Length
     */
    private int length;

    /**
     * Initializes a new instance of the "LengthRecord2"  class, from another base record.
     * 
     *
     * @param record Source record.
     */
    public LengthRecord2(BaseRecord record)
    {
        super(record);
    }

    public LengthRecord2()
    {
        // Record type 57. length starts at 0 in both constructors.
        super(57);
    }

    /**
     * Gets length
     */
    public int getLength()
    {
        return length;
    }

    /**
     * Sets length
     */
    public void setLength(int length)
    {
        // Any int is stored, including negatives.
        this.length = length;
    }
}
