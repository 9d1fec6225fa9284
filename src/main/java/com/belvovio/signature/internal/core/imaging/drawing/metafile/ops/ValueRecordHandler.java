/*
 * Turns a generic record into a ValueRecord without reading any further input, and writes nothing
 * back for it.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ValueRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class ValueRecordHandler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        // The typed record reaches the caller only through record[0], while the returned true just
        // reports that the record was accepted.
        record[0] = new ValueRecord(record[0]);
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter infoOut) {
    }
}
