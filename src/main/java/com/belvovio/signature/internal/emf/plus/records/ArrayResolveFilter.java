/*
 * Re-reads a generic record as a StyleRecord. Two ints give the thickness and the segment count,
 * then that many items are read as the brush: ArrayReaderLAlt is used when rec.isHidden() is true
 * and PointReader otherwise. The handler replaces record[0] in place and returns true.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ArrayReaderLAlt;
import com.belvovio.signature.internal.metafile.emfplus.reader.PointReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.StyleRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class ArrayResolveFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        StyleRecord rec = new StyleRecord(record[0]);
        DataReader reader = new DataReader(stream);
        // Thickness and segment count must be read in this order, because each read advances the
        // same stream.
        rec.setThickness(reader.readInt());
        rec.setSegments(reader.readInt());
        if (rec.isHidden()) {
            rec.setBrush(SystemArray.wrap(ArrayReaderLAlt.readLArrayAlt(rec.getSegments(), reader)));
        } else {
            rec.setBrush(SystemArray.wrap(PointReader.readPoints(rec.getSegments(), reader)));
        }
        record[0] = rec;
        return true;
    }
}
