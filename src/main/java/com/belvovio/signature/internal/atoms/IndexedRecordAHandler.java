/*
 * read gives an IndexedRecordA the index read from the stream and returns it through the array's
 * first slot. process does not write that index out and only updates the shared counter, so the
 * two directions are not symmetric.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexedRecordA;

public class IndexedRecordAHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        IndexedRecordA rec = new IndexedRecordA(baseRecordA[0]);
        rec.setIndex(di.readInt());
        baseRecordA[0] = rec;
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        // Writes no bytes for this record, and sets the counter's count to 2 on each call,
        // overwriting whatever it held.
        rc.count=2;
    }
}
