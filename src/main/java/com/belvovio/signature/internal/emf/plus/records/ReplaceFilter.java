/*
 * Builds a StrokeRecord from a width int and a dash count int, then reads that many brush items.
 * RReader.readRArray is used when rec.isFilled() holds and SReader.readSArray otherwise.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.RReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.SReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.StrokeRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class ReplaceFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        StrokeRecord rec = new StrokeRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setWidth(reader.readInt());
        // The dash count read here is passed unchanged as the item count to either array reader.
        // With a count of 0, the reader is still called with zero as its count.
        rec.setDashes(reader.readInt());
        if (rec.isFilled()) {
            rec.setBrush(SystemArray.wrap(RReader.readRArray(rec.getDashes(), reader)));
        } else {
            rec.setBrush(SystemArray.wrap(SReader.readSArray(rec.getDashes(), reader)));
        }
        record[0] = rec;
        return true;
    }
}
