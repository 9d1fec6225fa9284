package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>Record holding mask bounds</p>
 *
 */
public final class MaskRecord extends BaseRecordB
{
    /**
     * Rectangle that represents Mask
     */
    private Rectangle2 bounds = new Rectangle2();

    /**
     * Initializes a new instance of the "MaskRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public MaskRecord(BaseRecord record)
    {
        super(record);
    }

    public MaskRecord()
    {
        // Passes 64 to the base constructor. The fields match FrameRecord, but the type passed
        // differs.
        super(64);
    }

    /**
     * Gets rectangle that represents Mask
     */
    public Rectangle2 getBounds()
    {
        return this.bounds;
    }

    public void copyBoundsTo(Rectangle2 value)
    {
        // Hands this record's bounds to value.copyTo. The same Rectangle2 instance is kept
        // throughout.
        value.copyTo(this.bounds);
    }
}
