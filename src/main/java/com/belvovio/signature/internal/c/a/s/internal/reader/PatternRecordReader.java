/*
 * Reads a hatch brush: an unsigned style code followed by two colors, each read by a new
 * ByteQuadReader.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.HatchBrushData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PatternRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        HatchBrushData obj = new HatchBrushData();
        obj.setHatchStyle(reader.readUInt32() & 0xFFFFFFFFL);
        obj.setForeColor((ArgbColor) new ByteQuadReader().read(reader));
        // The foreground color comes before the background color in the stream, so swapping these
        // two calls would swap the colors.
        obj.setBackColor((ArgbColor) new ByteQuadReader().read(reader));
        return obj;
    }
}
