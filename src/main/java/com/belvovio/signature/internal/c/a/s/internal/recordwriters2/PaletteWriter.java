/*
 * Writes a Palette as its count and capacity masked to 16 bits, followed by its entries through
 * RectWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.Palette;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class PaletteWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        Palette palette = (Palette) entry;
        writer.write(palette.getCount() & 0xFFFF);
        writer.write(palette.getCapacity() & 0xFFFF);
        // The loop runs to the low 16 bits of the capacity, not the count. With a capacity of 4
        // and a count of 2, items 0 to 3 are written, so the items array must hold at least
        // capacity entries.
        for (int item = 0; item < (palette.getCapacity() & 0xFFFF); item++) (new RectWriter()).write(writer, palette.getItems()[item]);
    }
}
