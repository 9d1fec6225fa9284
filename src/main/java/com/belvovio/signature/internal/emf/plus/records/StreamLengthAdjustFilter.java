/*
 * Parses a TextRecord: three ints, bounds read by SReader.readS, and a string whose length
 * argument is the indent value. Whatever bytes remain of the record are then stored as raw data.
 * The remainder is rec.getOffset() minus how far the stream moved during these reads.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.SReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.TextRecord;
import com.belvovio.signature.internal.c.a.a.g.reader.PrimitiveReader;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;

public class StreamLengthAdjustFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        TextRecord rec = new TextRecord(record[0]);
        DataReader reader = new DataReader(stream);
        // Captured before the first read so that the later subtraction covers every field,
        // including the string.
        long streamPos = stream.getPosition();
        rec.setLineSpacing(reader.readInt());
        rec.setTabSize(reader.readInt());
        rec.setIndent(reader.readInt());
        rec.copyBoundsTo(SReader.readS(reader).getResult());
        rec.setText(PrimitiveReader.readString(rec.getIndent(), reader));
        // the rest of the record after the bytes consumed so far
        streamPos = stream.getPosition() - streamPos;
        int remaining = rec.getOffset() - (int) streamPos;
        // With an offset of 60 and 40 bytes consumed, 20 bytes are read. A negative remainder, or
        // one past the stream's end, throws before readBytes.
        if (remaining < 0 || remaining > stream.getLength() - stream.getPosition()) {
            throw new ValidationException("Stream position is out of object bounds.");
        }
        rec.setData(reader.readBytes(remaining));
        record[0] = rec;
        return true;
    }
}
