/*
 * Turns a generic record into a BlockTrailer without reading any payload and writes nothing back
 * for it, so the record carries only what its base record held.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.BlockTrailer;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class BlockTrailerHandler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        // record is a one-element in/out slot, and the caller picks up the typed replacement from
        // record[0] after the call.
        record[0] = new BlockTrailer(record[0]);
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter emfOut) {
    }
}
