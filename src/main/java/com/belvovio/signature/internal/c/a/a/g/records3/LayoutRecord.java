package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;

/**
 *  <p>This class represents a layout record with bounds and position</p>
 *
 */
public final class LayoutRecord extends BaseRecordB
{
    /**
     * Bounds
     */
    private Rectangle2 bounds = new Rectangle2();
    /**
     * Left coordinate
     */
    private int x;
    /**
     * Top coordinate
     */
    private int y;
    /**
     * Width of layout
     */
    private int width;
    /**
     * Height of layout
     */
    private int height;
    /**
     * Layout data
     */
    private Polygon layout;

    /**
     * Initializes a new instance of the "LayoutRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public LayoutRecord(BaseRecord record)
    {
        super(record);
    }

    public LayoutRecord()
    {
        // Passes 72 to the base constructor. bounds starts as a fresh Rectangle2, the ints at 0
        // and layout at null.
        super(72);
    }

    /**
     * Gets bounds
     */
    public Rectangle2 getBounds()
    {
        // Returns the held rectangle, so edits through it change this record.
        return this.bounds;
    }

    public void copyBoundsTo(Rectangle2 value)
    {
        // This record's own bounds is handed to value.copyTo as the target. The field instance
        // never changes.
        value.copyTo(this.bounds);
    }

    /**
     * Gets left coordinate
     */
    public int getX()
    {
        return this.x;
    }

    /**
     * Sets left coordinate
     */
    public void setX(int value)
    {
        this.x = value;
    }

    /**
     * Gets top coordinate
     */
    public int getY()
    {
        return this.y;
    }

    /**
     * Sets top coordinate
     */
    public void setY(int value)
    {
        this.y = value;
    }

    /**
     * Gets width of layout
     */
    public int getWidth()
    {
        return this.width;
    }

    /**
     * Sets width of layout
     */
    public void setWidth(int value)
    {
        this.width = value;
    }

    /**
     * Gets height of layout
     */
    public int getHeight()
    {
        return this.height;
    }

    /**
     * Sets height of layout
     */
    public void setHeight(int value)
    {
        this.height = value;
    }

    /**
     * Gets layout data
     */
    public Polygon getLayout()
    {
        return this.layout;
    }

    /**
     * Sets layout data
     */
    public void setLayout(Polygon value)
    {
        // Keeps the Polygon by reference. Null is accepted.
        this.layout = value;
    }
}
