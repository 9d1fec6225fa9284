package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>Record holding a size</p>
 *
 */
public final class SizeRecord extends BaseRecord2
{
    /**
     * Size
     */
    private int size3;

    /**
     * Initializes a new instance of the "SizeRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance
     */
    public SizeRecord(BaseRecord record)
    {
        super(record);
    }

    public SizeRecord()
    {
        // Record type 25.
        super(25);
    }

    /**
     * Gets size
     */
    public int getSize5()
    {
        // getSize5 and setSize2 both use the single field size3.
        return this.size3;
    }

    /**
     * Sets size
     */
    public void setSize2(int value)
    {
        this.size3 = value;
    }
}
