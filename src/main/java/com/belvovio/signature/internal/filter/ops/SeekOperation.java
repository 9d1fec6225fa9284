/*
 * Skips a record body without decoding it: the stream is moved by the record's size, and the base
 * record is left unchanged in the caller's array.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.DataReader;

public final class SeekOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] records, DataReader reader, EmfRenderContext emfRenderContext) {
        // Skips over the record's data without decoding it.
        reader.getStream().seek(records[0].getSize(), 1);
        // No typed header is created, so records[0] still holds the base record after this call.
        return true;
    }
}
