package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents primitive defined by index</p>
 *
 */
public final class IndexRecord extends BaseRecord
{
    /**
     * Index
     */
    private int index;

    /**
     * Initializes a new instance of the "IndexRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public IndexRecord(BaseRecord record)
    {
        // Extends BaseRecord directly, not BaseRecord2. index starts at 0.
        super(record);
    }

    public IndexRecord()
    {
        // Record type 37.
        super(37);
    }

    /**
     * Gets index
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * Sets index
     */
    public void setIndex(int index)
    {
        this.index = index;
    }
}
