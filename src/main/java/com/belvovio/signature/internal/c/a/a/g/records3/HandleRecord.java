package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>Data record with bounds, a handle and payload data</p>
 *
 */
public final class HandleRecord extends AbstractDataRecord
{
    /**
     * Bounds
     */
    private Rectangle2 bounds = new Rectangle2();
    /**
     * Handle
     */
    private int handle;
    /**
     * Payload data
     */
    private byte[] payload;

    /**
     * Initializes a new instance of the "HandleRecord"  class.
     * 
     *
     * @param record Source instance of record
     */
    public HandleRecord(BaseRecord record)
    {
        // This is the only constructor. handle starts at 0 and payload at null.
        super(record);
    }

    /**
     * Copies bounds
     */
    public void copyBoundsTo(Rectangle2 value)
    {
        // The target is this record's own bounds. The instance is never replaced.
        value.copyTo(this.bounds);
    }

    /**
     * Sets handle
     */
    public void setHandle(int value)
    {
        this.handle = value;
    }

    /**
     * Sets payload data
     */
    public void setPayload(byte[] value)
    {
        // Stores the array itself, so later changes by the caller show here.
        this.payload = value;
    }
}
