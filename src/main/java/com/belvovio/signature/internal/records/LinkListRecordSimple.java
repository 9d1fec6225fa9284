package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;

/**
 * Adds nothing to LinkListRecord. It exposes the same layout as a public type, since the base
 * class is package-private.
 */
public class LinkListRecordSimple extends LinkListRecord
{
    /**
     * Initializes a new instance of the {@link LinkListRecordSimple} class.
     *
     * @param stream   The {@link BitBuffer} to write.
     * @param source   The source {@link Viewport} entry.
     * @param drawing The {@link Document2} that owns this entry to write.
     */
    public LinkListRecordSimple(BitBuffer stream, Viewport source, Document2 drawing)
    {
        super(stream, source, drawing);
    }
}
