/*
 * Writes a palette: flags and entry count as unsigned values, then the entry records.
 * BitmapPixelSerializer calls it before the pixel rows when the pixel format's flag is set.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.PaletteObject;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class UnsignedHeaderSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final PaletteObject paletteObject = (PaletteObject)obj;
        writer.write(paletteObject.getFlags() & 0xFFFFFFFFL);
        writer.write(paletteObject.getPaletteCount() & 0xFFFFFFFFL);
        com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter.writeRecords(paletteObject.getEntries(), writer);
    }
}
