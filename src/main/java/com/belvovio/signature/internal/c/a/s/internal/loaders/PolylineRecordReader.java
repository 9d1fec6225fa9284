/*
 * Reads a point pair, a color and a 32-bit flags value, in that order, into a PenBrushRecord built
 * from r[0]. It returns the record through r[0] together with true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;

public class PolylineRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        BinaryReader r2=new BinaryReader(stream);
        PenBrushRecord penBrushRecord = new PenBrushRecord(r[0]);
        IntSize2 intSize2=(IntSize2) new WmfPointPairReader().readRecord(r2);
        penBrushRecord.setBrush((IntSize2)intSize2);
        // The point pair read just before is stored as the brush and this color as the pen, so the
        // read order decides which field gets which value. The flags that follow are masked to
        // their unsigned range.
        ArgbColor color=(ArgbColor) new WmfBrushDataReader().readRecord(r2);
        penBrushRecord.setPen((ArgbColor)color);
        penBrushRecord.setFlags(r2.readUInt32()&0xFFFFFFFFL);
        r[0] = (RecordHeader) penBrushRecord;
        return true;
    }
}
