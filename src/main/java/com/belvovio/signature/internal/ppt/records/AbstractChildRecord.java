/*
 * Container record base that stores its owning RecordCollection2, set at construction and
 * replaceable through setOwner; nothing here reads it back.
 */
package com.belvovio.signature.internal.ppt.records;

public abstract class AbstractChildRecord extends ContainerRecord4
implements Visitor
{
    private RecordCollection2 owner;

    @Override
    public void setOwner(RecordCollection2 value)
    {
        this.owner = value;
    }

    protected AbstractChildRecord(RecordCollection2 owner)
    {
        this.owner = owner;
    }
}
