/*
 * Wraps record[0] as an OpacityRecord and sets its opacity from one int read at the stream's
 * current position, leaving any later bytes unread. The wrapped record then replaces the original
 * in the slot.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.OpacityRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class IntegerCountFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        OpacityRecord rec = new OpacityRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setOpacity(reader.readInt());
        record[0] = rec;
        return true;
    }
}
