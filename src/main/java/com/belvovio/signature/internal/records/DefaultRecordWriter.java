/*
 * Sort-ents record writer whose trailer hook emits a true bit after the reactor count, just before
 * the base writer's false bit.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.SortEntsTableRecord;

public class DefaultRecordWriter extends BaseRecordWriter {
    public DefaultRecordWriter(BitBuffer buffer, SortEntsTableRecord objectRecord, Document2 document)
    {
        super(buffer, objectRecord, document);
    }

    @Override
    protected void writeTrailer()
    {
        writeBit(true);
    }
}
