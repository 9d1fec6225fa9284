/*
 * Reads a gradient-brush record: a rectangle, a brush handle, two floats and a count, followed by
 * that many TextRecord entries. Each entry reader gets the record's base offset and the flag true,
 * whereas GradientFillReader passes false.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GradientBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.TextRecordReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class GradientBrushRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        // base offset of the record, 8 bytes before the current position
        long position = stream.getPosition() - 8;
        BinaryReader reader = new BinaryReader(stream);
        GradientBrushRecord gradientBrushRecord = new GradientBrushRecord(recordArr[0]);
        gradientBrushRecord.setBrush((Rectangle2) new PlaceableHeaderReader().read(reader));
        gradientBrushRecord.setBrushHandle(reader.readUInt32() & 4294967295L);
        gradientBrushRecord.setWidth(reader.readSingle());
        gradientBrushRecord.setHeight(reader.readSingle());
        gradientBrushRecord.setClipId(reader.readUInt32());
        // The value stored through setClipId is the entry count. Zero gives an empty stops array
        // and no loop iterations.
        TextRecord[] textRecordArr = new TextRecord[(int) gradientBrushRecord.getClipId()];
        for (int i = 0; i < textRecordArr.length; i++) {
            // A new TextRecordReader is created for each entry, and each one continues from where
            // the previous entry stopped.
            textRecordArr[i] = (TextRecord) new TextRecordReader(position, true).read(reader);
        }
        gradientBrushRecord.setStops(textRecordArr);
        recordArr[0] = gradientBrushRecord;
        return true;
    }
}
