package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>Common base of records</p>
 *
 */
public  abstract class BaseRecord2 extends BaseRecord
{
    /**
     * Initializes a new instance of the "BaseRecord2"  class.
     * 
     *
     * @param record The record.
     */
    protected BaseRecord2(BaseRecord record)
    {
        super(record);
    }

    protected BaseRecord2(int recordType)
    {
        // Only forwards the record type. This level adds no state.
        super(recordType);
    }
}
