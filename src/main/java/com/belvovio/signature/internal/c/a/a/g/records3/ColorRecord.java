package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.imaging.engine.core.Point2;

/**
 *  <p>This class represents a color record</p>
 *
 */
public final class ColorRecord extends BaseRecord2
{
    /**
     * Color of this record
     */
    private Point2 brush = new Point2();

    /**
     * Initializes a new instance of the "ColorRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public ColorRecord(BaseRecord record)
    {
        super(record);
    }

    public ColorRecord()
    {
        super(10);
    }

    /**
     * Gets color of this record
     */
    public Point2 getBrush()
    {
        // Returns the held Point2 named brush, so changes through it alter this record.
        return this.brush;
    }

    public void copyBrushTo(Point2 value)
    {
        // Uses value.copyTo with this record's field as the target, keeping the same Point2
        // instance.
        value.copyTo(this.brush);
    }
}
