/*
 * Abstract RecordHeader subtype with no state of its own, constructible from either a parent
 * RecordHeader or an EmfMetafile, both passed straight to RecordHeader.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;

public abstract class ShapeRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader
{
    public ShapeRecord(RecordHeader parent)
    {
        super(parent);
    }

    protected ShapeRecord(EmfMetafile parent)
    {
        super(parent);
    }
}
