/*
 * Builds a PairRecord from two ints followed by two points. The second point is always read with
 * SReader.readS, while the reader for the first point is chosen by rec.isEnabled().
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.RReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.SReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.PairRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class DualValueFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        PairRecord rec = new PairRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setCount(reader.readInt());
        rec.setLimit(reader.readInt());
        // The second point comes before the first in the stream, so this call must stay ahead of
        // the branch. Swapping them would give each field the other's bytes.
        rec.copySecondPointTo(SReader.readS(reader).getResult());
        if (rec.isEnabled()) {
            rec.copyFirstPointTo(RReader.readSRect(reader).getResult());
        } else {
            rec.copyFirstPointTo(SReader.readS(reader).getResult());
        }
        record[0] = rec;
        return true;
    }
}
