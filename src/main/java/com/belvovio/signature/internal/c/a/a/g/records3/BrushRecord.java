package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.imaging.engine.core.Point2;

/**
 *  <p>This class represents a brush record</p>
 *
 */
public final class BrushRecord extends BaseRecord2
{
    /**
     * Brush of this record
     */
    private Point2 brush = new Point2();

    /**
     * Initializes a new instance of the "BrushRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public BrushRecord(BaseRecord record)
    {
        super(record);
    }

    public BrushRecord()
    {
        super(12);
    }

    /**
     * Gets brush of this record
     */
    public Point2 getBrush()
    {
        // Returns the held brush itself, so callers that edit it edit this record.
        return this.brush;
    }

    public void copyBrushTo(Point2 value)
    {
        // Hands this record's brush to value.copyTo as the target. The field keeps the same
        // instance.
        value.copyTo(this.brush);
    }
}
