/*
 * Abstract RecordHeader subtype with no state of its own, constructible with or without a parent
 * record.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public abstract class AbstractRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader
{
    public AbstractRecord()
    {
    }

    protected AbstractRecord(RecordHeader parent)
    {
        super(parent);
    }
}
