/*
 * Abstract base for records identified by an integer id and one boolean flag; each subclass writes
 * itself to a BinaryWriter and reports its own serialized size.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryWriter;

public abstract class BaseRecord
{
    private final int id;
    private final boolean flag;

    BaseRecord(int id, boolean flag)
    {
        this.id = id;
        this.flag = flag;
    }

    abstract void writeTo(BinaryWriter writer);

    abstract int getSize();

    public int getId()
    {
        return id;
    }

    boolean getFlag()
    {
        return flag;
    }
}
