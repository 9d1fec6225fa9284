package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents a record holding a count</p>
 *
 */
public final class CountRecord extends BaseRecordC2
{
    /**
     * Count of array
     */
    private int count;

    /**
     * Initializes a new instance of the "CountRecord"  class, from another instance of record.
     * 
     *
     * @param record Source record.
     */
    public CountRecord(BaseRecord record)
    {
        super(record);
    }

    public CountRecord()
    {
        // Passes 67 to the base constructor.
        super(67);
    }

    /**
     * Gets count of array
     */
    public int getCount()
    {
        return count;
    }

    /**
     * Sets count of array
     */
    public void setCount(int count)
    {
        // Any int is stored, including negatives. Nothing here ties this count to an array length.
        this.count = count;
    }
}
