/*
 * Wraps a generic record as a TextRecord with no payload of its own, so reading consumes no input
 * and writing emits no bytes.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.TextRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class TextRecordHandler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        // record[0] is both the input and the output slot, and the caller reads the TextRecord
        // from it after this returns.
        record[0] = new TextRecord(record[0]);
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter infoOut) {
    }
}
