package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>This class represents a record with bounds, flags and extra data</p>
 *
 */
public final class FlaggedRecord extends BaseRecord2
{
    /**
     * The bounds
     */
    private Rectangle2 bounds = new Rectangle2();
    /**
     * Flags
     */
    private int flags;
    /**
     * The extra data
     */
    private byte[] extraData;

    /**
     * Initializes a new instance of the "FlaggedRecord"  class, from another instance of record.
     * 
     *
     * @param record Source record.
     */
    public FlaggedRecord(BaseRecord record)
    {
        // This is the only constructor. flags starts at 0 and extraData at null.
        super(record);
    }

    /**
     * Copies the bounds
     */
    public void copyBoundsTo(Rectangle2 value)
    {
        // Passes this record's own bounds to value.copyTo as the target.
        value.copyTo(this.bounds);
    }

    /**
     * Gets flags
     */
    public int getFlags()
    {
        return this.flags;
    }

    /**
     * Sets flags
     */
    public void setFlags(int value)
    {
        this.flags = value;
    }

    /**
     * Sets the extra data
     */
    public void setExtraData(byte[] value)
    {
        // Keeps the array by reference. Null is accepted.
        this.extraData = value;
    }
}
