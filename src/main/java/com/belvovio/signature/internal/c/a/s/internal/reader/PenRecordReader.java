/*
 * Reads a linear gradient brush in stream order: unsigned flags and wrap mode, a float rectangle,
 * start and end colors, two signed reserved integers, and then optional data.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.BlendTransformData;
import com.belvovio.signature.internal.emfplus.GradientBrushData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PenRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        GradientBrushData obj = new GradientBrushData();
        obj.setBrushDataFlags(reader.readUInt32() & 0xFFFFFFFFL);
        obj.setWrapMode(reader.readUInt32() & 0xFFFFFFFFL);
        obj.setRectF((RectangleF2) new FourIntReader().read(reader));
        obj.setStartColor((ArgbColor) new ByteQuadReader().read(reader));
        obj.setEndColor((ArgbColor) new ByteQuadReader().read(reader));
        obj.setReserved1(reader.readInt32());
        obj.setReserved2(reader.readInt32());
        // The flags read first go to FlagParser, which decides which optional parts follow; the
        // reserved integers must still be read so that the stream is positioned at the optional
        // data.
        obj.setOptionalData((BlendTransformData) new FlagParser(obj.getBrushDataFlags()).read(reader));
        return obj;
    }
}
