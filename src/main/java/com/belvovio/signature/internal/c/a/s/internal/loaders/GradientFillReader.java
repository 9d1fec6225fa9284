/*
 * Reads a gradient-fill record: a rectangle, an unsigned start offset, two single-precision scale
 * values and an unsigned count, then that many TextRecord entries. Each entry is parsed by a fresh
 * TextRecordReader given the record's base offset and the flag false.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GradientFill;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.TextRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class GradientFillReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        // base offset of the record, 8 bytes before the current position
        long position = stream.getPosition() - 8;
        BinaryReader reader = new BinaryReader(stream);
        GradientFill gradientFill = new GradientFill(recordArr[0]);
        gradientFill.setColor((Rectangle2) new PlaceableHeaderReader().read(reader));
        gradientFill.setStartOffset(reader.readUInt32() & 4294967295L);
        gradientFill.setScaleX(reader.readSingle());
        gradientFill.setScaleY(reader.readSingle());
        gradientFill.setDuration(reader.readUInt32());
        // The value stored through setDuration is also the entry count: 3 reads three TextRecords
        // back to back, and 0 leaves the stops array empty.
        TextRecord[] textRecordArr = new TextRecord[(int) gradientFill.getDuration()];
        for (int i = 0; i < textRecordArr.length; i++) {
            textRecordArr[i] = (TextRecord) new TextRecordReader(position, false).read(reader);
        }
        gradientFill.setStops(textRecordArr);
        recordArr[0] = gradientFill;
        return true;
    }
}
