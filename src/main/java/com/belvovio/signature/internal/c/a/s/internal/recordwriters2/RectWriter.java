/*
 * Writes a PaletteColor as four components in the order alpha, red, green, blue. PaletteWriter
 * calls it once per palette entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.PaletteColor;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class RectWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        PaletteColor color = (PaletteColor) entry;
        // This order fixes the byte layout of each palette entry, alpha first.
        writer.write(color.getAlpha());
        writer.write(color.getRed());
        writer.write(color.getGreen());
        writer.write(color.getBlue());
    }
}
