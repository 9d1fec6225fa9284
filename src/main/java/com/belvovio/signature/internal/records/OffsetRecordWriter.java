/*
 * Sort-ents record writer whose header hook writes a raw zero ahead of the reactor count; its
 * trailer stays empty.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.SortEntsTableRecord;

public class OffsetRecordWriter extends BaseRecordWriter {
    public OffsetRecordWriter(BitBuffer buffer, SortEntsTableRecord objectRecord, Document2 document)
    {
        super(buffer, objectRecord, document);
    }

    @Override
    protected void writeHeader4()
    {
        writeRawValue(0L);
    }

}
