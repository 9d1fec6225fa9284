/*
 * Reads an int into an IndexRefRecord and uses it as the number of items to read into the record's
 * reference array. isHidden() is tested before isEnabled(), so a record with both set is read with
 * ArrayReaderL. PointReader handles it only when neither flag is set.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ArrayReaderL;
import com.belvovio.signature.internal.metafile.emfplus.reader.ArrayReaderLAlt;
import com.belvovio.signature.internal.metafile.emfplus.reader.PointReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.IndexRefRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class PairResolveFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        IndexRefRecord rec = new IndexRefRecord(record[0]);
        DataReader reader = new DataReader(stream);
        // This value is also the item count passed to every reader below, so it must be read
        // first.
        rec.setIndex(reader.readInt());
        if (rec.isHidden()) {
            rec.setRef(SystemArray.wrap(ArrayReaderL.readLArray(rec.getIndex(), reader)));
        } else if (rec.isEnabled()) {
            rec.setRef(SystemArray.wrap(ArrayReaderLAlt.readLArrayAlt(rec.getIndex(), reader)));
        } else {
            rec.setRef(SystemArray.wrap(PointReader.readPoints(rec.getIndex(), reader)));
        }
        record[0] = rec;
        return true;
    }
}
