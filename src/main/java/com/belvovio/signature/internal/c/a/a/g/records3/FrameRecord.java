package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>Record holding frame bounds</p>
 *
 */
public final class FrameRecord extends BaseRecordB
{
    /**
     * Rectangle that represents frame
     */
    private Rectangle2 bounds = new Rectangle2();

    /**
     * Initializes a new instance of the "FrameRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public FrameRecord(BaseRecord record)
    {
        super(record);
    }

    public FrameRecord()
    {
        // Passes 63 to the base constructor. bounds starts as a fresh Rectangle2 in both
        // constructors.
        super(63);
    }

    /**
     * Gets rectangle that represents frame
     */
    public Rectangle2 getBounds()
    {
        return this.bounds;
    }

    public void copyBoundsTo(Rectangle2 value)
    {
        // Passes this record's bounds to value.copyTo as the target. The field instance never
        // changes.
        value.copyTo(this.bounds);
    }
}
