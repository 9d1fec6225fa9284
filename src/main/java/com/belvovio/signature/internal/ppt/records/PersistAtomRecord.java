/*
 * Version-1 atom record exposing the inherited value as a persist id, plus direct accessors for
 * the inherited checkSum and count fields.
 */
package com.belvovio.signature.internal.ppt.records;

public class PersistAtomRecord extends AtomBase
{
    public PersistAtomRecord()
    {
        setVersion(1);
    }

    public final long getPersistId()
    {
        return this.value;
    }

    public final void setPersistId(long value)
    {
        this.value = value;
    }

    public final int getCheckSum()
    {
        return checkSum;
    }

    public final void setCheckSum(int value)
    {
        checkSum = value;
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int value)
    {
        count = value;
    }
}
