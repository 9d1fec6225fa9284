package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents primitive defined by four coordinates</p>
 *
 */
public final class QuadRecord extends BaseRecord2
{
    /**
     * Left x-coordinate value
     */
    private int left;
    /**
     * Top y-coordinate value
     */
    private int top;
    /**
     * Right x-coordinate value
     */
    private int right;
    /**
     * Bottom y-coordinate value
     */
    private int bottom;

    /**
     * Initializes a new instance of the "QuadRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public QuadRecord(BaseRecord record)
    {
        // Edges start at 0 when the record is built from a source record.
        super(record);
    }

    public QuadRecord()
    {
        // Record type 31.
        super(31);
    }

    /**
     * Gets left x-coordinate value
     */
    public int getLeft()
    {
        return left;
    }

    /**
     * Sets left x-coordinate value
     */
    public void setLeft(int left)
    {
        this.left = left;
    }

    /**
     * Gets top y-coordinate value
     */
    public int getTop()
    {
        return top;
    }

    /**
     * Sets top y-coordinate value
     */
    public void setTop(int top)
    {
        this.top = top;
    }

    /**
     * Gets right x-coordinate value
     */
    public int getRight()
    {
        return right;
    }

    /**
     * Sets right x-coordinate value
     */
    public void setRight(int right)
    {
        // Edges are stored as given. Right need not exceed left, nor bottom exceed top, because
        // nothing here checks or reorders them.
        this.right = right;
    }

    /**
     * Gets bottom y-coordinate value
     */
    public int getBottom()
    {
        return bottom;
    }

    /**
     * Sets bottom y-coordinate value
     */
    public void setBottom(int bottom)
    {
        this.bottom = bottom;
    }
}
