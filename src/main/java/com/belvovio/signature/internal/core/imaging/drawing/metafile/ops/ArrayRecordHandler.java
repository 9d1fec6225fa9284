/*
 * Converts an array record between its stream form and an ArrayRecord that holds a list of
 * rectangle entries. Both directions go through RectCodec2, so the entry layout is defined in one
 * place.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.ArrayRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class ArrayRecordHandler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        ArrayRecord arrayRecord = new ArrayRecord(record[0]);
        // The number and layout of the entries are whatever RectCodec2.readRects consumes, and
        // writeRects must produce the same bytes for a record to survive a round trip.
        arrayRecord.setEntries(RectCodec2.readRects(input));
        record[0] = arrayRecord;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter infoOut) {
        // The cast expects record to be the ArrayRecord built by readRecord or one built the same
        // way.
        RectCodec2.writeRects(TypeUtils.cast(record, ArrayRecord.class).getEntries(), output);
    }
}
