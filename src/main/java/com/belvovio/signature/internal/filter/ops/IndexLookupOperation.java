/*
 * Reads a record body as raw bytes. The whole size reported by the base record is read into a
 * RawData2 without interpreting any of it, and that object replaces the base record.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.RawData2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.DataReader;

public class IndexLookupOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        RawData2 record = new RawData2(recordRef[0]);
        // The byte count comes from the record size, so the reader advances by exactly as many
        // bytes as the record reports.
        record.setData(reader.readBytes(record.getSize()));
        recordRef[0] = record;
        return true;
    }
}
