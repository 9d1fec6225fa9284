/*
 * Writes a line type through ImageRecord and overrides only the writeFlags hook, so that it emits
 * a single true bit.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class FlaggedRecordWriter extends ImageRecord {
    public FlaggedRecordWriter(BitBuffer buffer, LineType lineType, Document2 document)
    {
        super(buffer, lineType, document);
    }

    @Override
    protected void writeFlags()
    {
        writeBit(true);
    }
}
