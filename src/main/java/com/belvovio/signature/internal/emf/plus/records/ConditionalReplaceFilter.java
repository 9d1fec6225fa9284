/*
 * Turns record[0] into a ColorRecord that holds an int item count and a palette of that many
 * items. The palette is read with RReader when rec.isEnabled() is true and with SReader otherwise.
 * The one-element array is an in-out slot, so the caller sees the replacement once handle returns
 * true.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.RReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.SReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ColorRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;

public class ConditionalReplaceFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        ColorRecord rec = new ColorRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setColorIndex(reader.readInt());
        // A negative count, or one above the source record's length, is refused before any array
        // is read. With a length of 20, a count of 21 throws while 20 passes.
        if (rec.getColorIndex() < 0 || rec.getColorIndex() > record[0].getLength()) {
            throw new ValidationException("Record item count exceeds the record size.");
        }
        if (rec.isEnabled()) {
            rec.setPalette(SystemArray.wrap(RReader.readRArray(rec.getColorIndex(), reader)));
        } else {
            rec.setPalette(SystemArray.wrap(SReader.readSArray(rec.getColorIndex(), reader)));
        }
        record[0] = rec;
        return true;
    }
}
