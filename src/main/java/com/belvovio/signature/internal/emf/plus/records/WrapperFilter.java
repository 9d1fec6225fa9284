/*
 * Retypes record[0] as a ZeroShortRecord without reading from stream, so the position stays where
 * the caller left it. handle returns true right after the swap.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ZeroShortRecord;

public class WrapperFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        ZeroShortRecord rec = new ZeroShortRecord(record[0]);
        record[0] = rec;
        return true;
    }
}
