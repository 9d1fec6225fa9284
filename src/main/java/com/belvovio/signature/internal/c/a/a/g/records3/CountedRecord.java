package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.imaging.engine.core.Point2;

/**
 * <p>This class represents a record holding a brush</p>
 *
 */
public final class CountedRecord extends BaseRecord
{
    private Point2 brush = new Point2();

    /**
     * Initializes a new instance of the {@link CountedRecord} class.
     *
     * @param record Source instance of record
     */
    public CountedRecord(BaseRecord record)
    {
        super(record);
    }

    public CountedRecord()
    {
        // Record type 54. brush starts as a fresh Point2 in both constructors.
        super(54);
    }

    /**
     * Gets brush of the draw operation.
     */
    public Point2 getBrush()
    {
        return this.brush;
    }

    /**
     * Copies brush of the draw operation to a value.
     */
    public void copyBrushTo(Point2 value)
    {
        // Hands this record's brush to value.copyTo. The same Point2 instance is kept.
        value.copyTo(this.brush);
    }
}
