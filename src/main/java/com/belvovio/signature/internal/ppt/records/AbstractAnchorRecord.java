/*
 * Base for records that keep the RecordCollection2 they belong to; the owner is set by the
 * constructor, replaced through setOwner and read through getAnchor.
 */
package com.belvovio.signature.internal.ppt.records;

public abstract class AbstractAnchorRecord extends Record
implements Visitor
{
    private RecordCollection2 owner;

    public final RecordCollection2 getAnchor()
    {
        return this.owner;
    }

    @Override
    public final void setOwner(RecordCollection2 value)
    {
        this.owner = value;
    }

    protected AbstractAnchorRecord(RecordCollection2 owner)
    {
        this.owner = owner;
    }
}
