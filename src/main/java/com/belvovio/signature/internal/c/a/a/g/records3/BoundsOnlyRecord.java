package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>This class represents a record that contains only bounds</p>
 *
 */
public final class BoundsOnlyRecord extends BaseRecordC2
{
    /**
     * Bounds
     */
    private Rectangle2 bounds = new Rectangle2();

    /**
     * Initializes a new instance of the "BoundsOnlyRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public BoundsOnlyRecord(BaseRecord record)
    {
        super(record);
    }

    /**
     * Gets bounds
     */
    public Rectangle2 getBounds()
    {
        // Returns the held rectangle, so changes through it alter this record.
        return this.bounds;
    }

    public void copyBoundsTo(Rectangle2 value)
    {
        // This record's own bounds is the copy target. The instance is kept.
        value.copyTo(this.bounds);
    }
}
