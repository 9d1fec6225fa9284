/*
 * Fills an ExtendedPairRecord from two ints, a point read by SReader.readS, and a third int that
 * gives the item count of the reference array read afterwards. The array reader is chosen by flag
 * order: isHidden() first, then isEnabled(), and PointReader when neither holds.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ArrayReaderL;
import com.belvovio.signature.internal.metafile.emfplus.reader.ArrayReaderLAlt;
import com.belvovio.signature.internal.metafile.emfplus.reader.PointReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.SReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ExtendedPairRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class ReferenceResolveFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        ExtendedPairRecord rec = new ExtendedPairRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setFirst(reader.readInt());
        rec.setSecond(reader.readInt());
        // The point sits between the second and third ints. Reordering these reads would shift
        // every later field, including the count that sizes the array.
        rec.setPoint(SReader.readS(reader).getResult());
        rec.setThird(reader.readInt());
        if (rec.isHidden()) {
            rec.setRef(SystemArray.wrap(ArrayReaderL.readLArray(rec.getThird(), reader)));
        } else if (rec.isEnabled()) {
            rec.setRef(SystemArray.wrap(ArrayReaderLAlt.readLArrayAlt(rec.getThird(), reader)));
        } else {
            rec.setRef(SystemArray.wrap(PointReader.readPoints(rec.getThird(), reader)));
        }
        record[0] = rec;
        return true;
    }
}
