/*
 * RecordHeader subtype adding nothing of its own; its one constructor takes a parent record and
 * hands it to RecordHeader.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class MetafileRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader
{
    public MetafileRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader parent)
    {
        super(parent);
    }
}
