/*
 * Carries one int slot value for IndexedRecordB. read wraps the base record, sets the slot from
 * the reader and puts the typed record back into slot 0 of the array. process writes the slot back
 * as a single int, mirroring what read consumed.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexedRecordB;

public class IndexedRecordBHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        IndexedRecordB rec = new IndexedRecordB(baseRecordA[0]);
        rec.setSlot(di.readInt());
        baseRecordA[0] = rec;
        // Always returns true, because the slot value is not checked, so zero, negative or large
        // values are stored as they are.
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        bw.writeInt(TypeUtils.cast(b, IndexedRecordB.class).getSlot());
    }
}
