/*
 * Reads and writes a buffer-list record whose payload is a single point. read wraps the incoming
 * base record in a BufferListRecord, fills it with the point from PointIo, and puts it back into
 * the caller's one-element array. process casts the record and writes the same point back with
 * PointIo, so the two sides use one layout.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BufferListRecord;

public class BufferListRecordHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        BufferListRecord rec = new BufferListRecord(baseRecordA[0]);
        rec.copyInto(PointIo.readPoint(di));
        // Replacing slot 0 is how the typed record reaches the caller, because the array works as
        // an out-parameter.
        baseRecordA[0] = rec;
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        // Writes exactly what read consumed, a single point, and nothing from the base record.
        PointIo.writePoint(bw, TypeUtils.cast(b, BufferListRecord.class).getBuffer());
    }
}
