/*
 * Carries one int offset for OffsetRecord. read wraps the base record, sets the offset from the
 * reader and returns the typed record through slot 0 of the array. process writes the offset back
 * as a single int, in the same layout read consumes.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.OffsetRecord;

public class OffsetRecordHandler extends ResultHandler {


    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        OffsetRecord rec = new OffsetRecord(baseRecordA[0]);
        rec.setOffset(di.readInt());
        baseRecordA[0] = rec;
        // Always returns true, because the offset is not checked against any bound, so negative or
        // large values pass through.
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        bw.writeInt(TypeUtils.cast(b, OffsetRecord.class).getOffset());
    }
}
