/*
 * Reads a BrushObject made of a style, a color read by WmfBrushDataReader, and a hatch value read
 * with readUInt32.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.BrushObject;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;

public class FontReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        BrushObject brush = new BrushObject();
        // Only the low 16 bits of the 32-bit style are kept; for example, 0x00010002 becomes 2.
        brush.setBrushStyle((int) (reader.readUInt32() & 0xffffL));
        brush.setColorRef((ArgbColor) new WmfBrushDataReader().readRecord(reader));
        brush.setBrushHatch((reader.readUInt32() & 0xffffffffL));
        return brush;
    }
}
