package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents primitive defined by rectangle</p>
 *
 */
public final class RectRecord extends BaseRecord2
{
    /**
     * X-coordinate of the point
     */
    private int x;
    /**
     * Y-coordinate of the point
     */
    private int y;
    /**
     * Width of shape
     */
    private int width;
    /**
     * Height of shape
     */
    private int height;

    /**
     * Initializes a new instance of the "RectRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public RectRecord(BaseRecord record)
    {
        // Fields start at 0 when the record is built from a source record.
        super(record);
    }

    public RectRecord()
    {
        // Record type 32 for records created without a source.
        super(32);
    }

    /**
     * Gets x-coordinate of the point
     */
    public int getX()
    {
        return x;
    }

    /**
     * Sets x-coordinate of the point
     */
    public void setX(int x)
    {
        this.x = x;
    }

    /**
     * Gets y-coordinate of the point
     */
    public int getY()
    {
        return y;
    }

    /**
     * Sets y-coordinate of the point
     */
    public void setY(int y)
    {
        this.y = y;
    }

    /**
     * Gets width of shape
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Sets width of shape
     */
    public void setWidth(int width)
    {
        // Width and height are stored as given, with no check for zero or negative values. The
        // shape is an origin plus a size, not two corners as in QuadRecord.
        this.width = width;
    }

    /**
     * Gets height of shape
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Sets height of shape
     */
    public void setHeight(int height)
    {
        this.height = height;
    }
}
