/*
 * Wraps the record in slot zero as a BufferRecord, reads a buffer object from the data through
 * BufferReader, hands that buffer to the record, and stores the record back in the slot.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.common.lib.core.drawing.readers.BufferReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BufferRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class BufferRecordHandler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        BufferRecord record = new BufferRecord(resultRecord[0]);
        DataReader reader = new DataReader(data);
        // The whole buffer object is read first, and only its getBuffer result reaches
        // copyBufferTo.
        record.copyBufferTo(BufferReader.readBuffer(reader).getBuffer());
        resultRecord[0] = record;
        return true;
    }
}
