package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>This class represents a record with offsets, depth and path</p>
 *
 */
public final class DepthRecord extends BaseRecordB
{
    /**
     * Bounds
     */
    private Rectangle2 bounds = new Rectangle2();
    /**
     * Value of x offset for path
     */
    private int offsetX;
    /**
     * Value of y offset for path
     */
    private int offsetY;
    /**
     * Depth
     */
    private int depth;
    /**
     * Path
     */
    private PathDataRecord path;

    /**
     * Initializes a new instance of the "DepthRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public DepthRecord(BaseRecord record)
    {
        // This is the only constructor. Offsets and depth start at 0, and path at null.
        super(record);
    }

    /**
     * Copies bounds
     */
    public void copyBoundsTo(Rectangle2 value)
    {
        // Passes this record's own bounds to value.copyTo. The field is never reassigned.
        value.copyTo(this.bounds);
    }

    /**
     * Gets value of x offset for path
     */
    public int getOffsetX()
    {
        return this.offsetX;
    }

    /**
     * Sets value of x offset for path
     */
    public void setOffsetX(int value)
    {
        this.offsetX = value;
    }

    /**
     * Gets value of y offset for path
     */
    public int getOffsetY()
    {
        return this.offsetY;
    }

    /**
     * Sets value of y offset for path
     */
    public void setOffsetY(int value)
    {
        this.offsetY = value;
    }

    /**
     * Gets depth
     */
    public int getDepth()
    {
        return this.depth;
    }

    /**
     * Sets depth
     */
    public void setDepth(int value)
    {
        this.depth = value;
    }

    /**
     * Sets path
     */
    public void setPath(PathDataRecord value)
    {
        // Stores the PathDataRecord by reference, so its later setter calls show through this
        // record.
        this.path = value;
    }
}
