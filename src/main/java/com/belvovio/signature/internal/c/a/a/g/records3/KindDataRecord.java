package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents a data record with a kind</p>
 *
 */
public final class KindDataRecord extends AbstractDataRecord
{
    /**
     * Kind of data
     */
    private int kind;
    /**
     * Data itself
     */
    private byte[] data;

    /**
     * Initializes a new instance of the "KindDataRecord"  class.
     * 
     *
     * @param record Source instance of record
     */
    public KindDataRecord(BaseRecord record)
    {
        // This is the only constructor. kind starts at 0 and data at null.
        super(record);
    }

    /**
     * Sets kind of data
     */
    public void setKind(int value)
    {
        this.kind = value;
    }

    /**
     * Sets data itself
     */
    public void setData(byte[] value)
    {
        // The array is kept by reference, not copied. Null is accepted.
        this.data = value;
    }
}
