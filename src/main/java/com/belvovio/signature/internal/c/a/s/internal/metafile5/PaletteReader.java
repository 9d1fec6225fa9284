/*
 * Reads an EmfLogPen2 made of a 32-bit style, a size read by WmfPointPairReader as an IntSize2,
 * and a color read by WmfBrushDataReader as an ArgbColor.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfLogPen2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;

public class PaletteReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        EmfLogPen2 logPen = new EmfLogPen2();
        // Masking with 0xffffffffL keeps the style as a non-negative long, even when the top bit
        // is set.
        logPen.setStyle(reader.readUInt32() & 0xffffffffL);
        logPen.setSize((IntSize2) new WmfPointPairReader().readRecord(reader));
        logPen.setColor((ArgbColor) new WmfBrushDataReader().readRecord(reader));
        return logPen;
    }
}
