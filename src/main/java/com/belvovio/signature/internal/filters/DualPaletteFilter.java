/*
 * Decodes a record holding two integers and two colors into a DualPaletteRecord. Size and count
 * are read as 32-bit ints, then a first color always through ColorPaletteReader, then a second
 * color whose reader depends on flag 14. Both colors are stored as ARGB ints, and the read order
 * follows the stream order.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BoundsReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.DualPaletteRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class DualPaletteFilter extends RecordTypeHandler {
    public DualPaletteFilter() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        DualPaletteRecord dualPaletteRecord = new DualPaletteRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);
        dualPaletteRecord.setSize(reader.readInt32());
        dualPaletteRecord.setCount(reader.readInt32());
        dualPaletteRecord.setPaletteValue(ColorPaletteReader.readColorPalette(reader).toArgb());


        // Only the second color depends on the flag; the first is read the same way in either
        // case.
        if (dualPaletteRecord.isFlag14()) {
            dualPaletteRecord.setPalette(BoundsReader.readColor(reader).toArgb());
        } else {
            dualPaletteRecord.setPalette(ColorPaletteReader.readColorPalette(reader).toArgb());
        }
        registry[0] = dualPaletteRecord;
        return true;
    }
}
