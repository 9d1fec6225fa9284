/*
 * Serializes a RectArrayRecord body as flags, rectangle count and then the rectangles, whose
 * element type is chosen by the record's continued state.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.RectangleF;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.metafile.records7.RectArrayRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class TypedArrayWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final RectArrayRecord record = (RectArrayRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        writer.writeInt(record.getFlags());
        // The count keeps only its low 32 bits as a non-negative long; for example -1 is written
        // as 4294967295.
        writer.write(record.getCount() & 0xffffffffL);
        // When isContinued is true the rectangles are written as RectangleData, otherwise as
        // RectangleF; in both cases the array first goes through TypeHelper.castArray to that
        // element type.
        if (record.isContinued()) {
            ArrayWriter.write(TypeHelper.castArray(record.getRectData(), RectangleData[].class), writer);
        } else {
            ArrayWriter.write(TypeHelper.castArray(record.getRectData(), RectangleF[].class), writer);
        }
    }
}
