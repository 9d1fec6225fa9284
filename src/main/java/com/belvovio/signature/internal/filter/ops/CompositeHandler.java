/*
 * Handles a payload of a single int, kept as the index of an IndexRecord. read wraps records[0]
 * and fills in the index, and write emits that index back as the whole payload.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.IndexRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class CompositeHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        // Building from records[0] carries over whatever the constructor takes from the generic
        // record, and the index is set afterwards.
        IndexRecord r = new IndexRecord(records[0]);
        r.setIndex(dataReader.readInt());
        // The generic record passed in is replaced rather than changed, and the caller sees the
        // typed one through this slot.
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        // The cast expects the IndexRecord that read produced.
        binaryWriter.writeInt(TypeUtils.cast(record, IndexRecord.class).getIndex());
    }
}
