package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents a record with a single integer value</p>
 *
 */
public final class IntValueRecord extends BaseRecord2
{
    /**
     * Value of this data
     */
    private int value;

    /**
     * Initializes a new instance of the "IntValueRecord"  class, from another instance of record
     * 
     *
     * @param record Source record to initialize
     */
    public IntValueRecord(BaseRecord record)
    {
        // Built from a source record, value starts at 0 until setValue is called.
        super(record);
    }

    public IntValueRecord()
    {
        // Passes 24 as the record type for records built without a source.
        super(24);
    }

    /**
     * Gets value of int property
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Sets value of int property
     */
    public void setValue(int value)
    {
        this.value = value;
    }
}
