/*
 * Rebuilds record[0] as a GradientRecord from an int stop value, a float ratio and an int count,
 * then reads count palette items. The reader depends on the flags: isVisible() is tested before
 * isFilled(), and PointReader is used when neither is set. The replacement is stored back into
 * record[0].
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ArrayReaderL;
import com.belvovio.signature.internal.metafile.emfplus.reader.ArrayReaderLAlt;
import com.belvovio.signature.internal.metafile.emfplus.reader.PointReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.GradientRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;

public class ConditionalResolveFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        GradientRecord rec = new GradientRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setStops(reader.readInt());
        rec.setRatio(reader.readFloat());
        rec.setCount(reader.readInt());
        // The count sizes every palette read below, so a negative value or one above
        // record[0].getLength() is refused first. A length of 16 accepts counts 0 through 16.
        if (rec.getCount() < 0 || rec.getCount() > record[0].getLength()) {
            throw new ValidationException("Record item count exceeds the record size.");
        }
        if (rec.isVisible()) {
            rec.setPalette(SystemArray.wrap(ArrayReaderL.readLArray(rec.getCount(), reader)));
        } else if (rec.isFilled()) {
            rec.setPalette(SystemArray.wrap(ArrayReaderLAlt.readLArrayAlt(rec.getCount(), reader)));
        } else {
            rec.setPalette(SystemArray.wrap(PointReader.readPoints(rec.getCount(), reader)));
        }
        record[0] = rec;
        return true;
    }
}
