package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;

/**
 * Same layout as LinkListRecordSimple, plus one set bit written by writeMiddle.
 */
public class LinkListRecordWithFlag extends LinkListRecordSimple
{
    /**
     * Initializes a new instance of the {@link LinkListRecordWithFlag} class.
     *
     * @param stream   The {@link BitBuffer} to write.
     * @param source   The source {@link Viewport} entry.
     * @param drawing The {@link Document2} that owns this entry to write.
     */
    public LinkListRecordWithFlag(BitBuffer stream, Viewport source, Document2 drawing)
    {
        super(stream, source, drawing);
    }

    @Override
    protected void writeMiddle()
    {
        // This bit follows the zero int and precedes whatever writeEnd writes.
        writeBit(true);
    }
}
