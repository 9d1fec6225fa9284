/*
 * Parses a TransformRecord body: an int order, two float scales, and then a matrix. The matrix is
 * read by RReader.readSRect when rec.isEnabled() is set and by SReader.readS otherwise.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.RReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.SReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.TransformRecord;

public class DoubleValueFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        TransformRecord rec = new TransformRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setOrder(reader.readInt());
        rec.setScaleX(reader.readFloat());
        rec.setScaleY(reader.readFloat());
        if (rec.isEnabled()) {
            // Both branches read the matrix only after the order and scale values, matching the
            // field order in the stream. The reader's getResult() is then passed to copyMatrixTo.
            rec.copyMatrixTo(RReader.readSRect(reader).getResult());
        } else {
            rec.copyMatrixTo(SReader.readS(reader).getResult());
        }
        record[0] = rec;
        return true;
    }
}
