/*
 * Reads and writes a record body of two floats, X then Y, held in an Offset header. readHeader
 * fills the header from the stream, and writeRecord emits the two values in the same order, with
 * no flags or counts involved.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Offset;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class PairOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Offset header = new Offset(recordRef[0]);
        // X must come before Y; reversing the order in only one method would swap the axes after a
        // round trip.
        header.setScaleX(reader.readFloat());
        header.setScaleY(reader.readFloat());
        recordRef[0] = header;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        Offset header = TypeUtils.cast(record, Offset.class);
        writer.writeFloat(header.getScaleX());
        writer.writeFloat(header.getScaleY());
    }
}
