/*
 * Writes a rectangle-array record as a count followed by the rectangles. ArrayWriter emits them as
 * RectangleData entries when flag bit 14 is set, and as RectangleF2 blocks otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RectArrayRecord2;

public class TypedArraySerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        RectArrayRecord2 rectArrayRecord = (RectArrayRecord2) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        // The count comes from getCount, not from the array length, and is masked to an unsigned
        // 32-bit value, so -1 is written as 4294967295.
        bw.write(rectArrayRecord.getCount() & 0xFFFFFFFFL);

        // TypeHelper.convert turns the same rectangle data into the array type that the chosen
        // ArrayWriter method takes.
        if (rectArrayRecord.hasFlagBit14()) {
            ArrayWriter.writeEntries(TypeHelper.convert(rectArrayRecord.getRectData(), RectangleData[].class), bw);
        } else {
            ArrayWriter.writeBlocks(TypeHelper.convert(rectArrayRecord.getRectData(), RectangleF2[].class), bw);
        }
    }
}
