package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents a record holding an offset</p>
 *
 */
public final class OffsetRecord extends ExtensionBase
{
    /**
     * Offset
     */
    private int offset;

    /**
     * Initializes a new instance of the "OffsetRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public OffsetRecord(BaseRecord record)
    {
        // This is the only constructor. offset starts at 0 until setOffset is called, and any int
        // is stored.
        super(record);
    }

    /**
     * Gets offset
     */
    public int getOffset()
    {
        return offset;
    }

    /**
     * Sets offset
     */
    public void setOffset(int offset)
    {
        this.offset = offset;
    }
}
