package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents a record with a pair of integers</p>
 *
 */
public final class IntPairRecord extends BaseRecord2
{
    /**
     * First part of data
     */
    private int first;
    /**
     * Second part of data
     */
    private int second;

    /**
     * Initializes a new instance of the "IntPairRecord"  class, from another instance of record
     * 
     *
     * @param record Source record to initialize
     */
    public IntPairRecord(BaseRecord record)
    {
        // This is the only constructor, so every instance comes from a source record. first and
        // second start at 0 and are set afterwards through the setters.
        super(record);
    }

    /**
     * Gets first part of data
     */
    public int getFirst()
    {
        return first;
    }

    /**
     * Sets first part of data
     */
    public void setFirst(int first)
    {
        this.first = first;
    }

    /**
     * Gets second part of data
     */
    public int getSecond()
    {
        return second;
    }

    /**
     * Sets second part of data
     */
    public void setSecond(int second)
    {
        this.second = second;
    }
}
