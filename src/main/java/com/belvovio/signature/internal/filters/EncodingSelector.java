/*
 * Reads a 32-bit size followed by one color into PaletteFlags built from the record in registry
 * slot 0, then puts the typed record back in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BoundsReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.PaletteFlags;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class EncodingSelector extends RecordTypeHandler {
    public EncodingSelector() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        PaletteFlags paletteFlags = new PaletteFlags(registry[0]);
        BinaryReader reader = new BinaryReader(source);
        // The size comes before the color in the stream, so it has to be read first.
        paletteFlags.setSize(reader.readInt32());

        // With flag 14 set BoundsReader decodes the color, otherwise ColorPaletteReader does;
        // either result is stored as an ARGB int.
        if (paletteFlags.isFlag14()) {
            paletteFlags.setPalette(BoundsReader.readColor(reader).toArgb());
        } else {
            paletteFlags.setPalette(ColorPaletteReader.readColorPalette(reader).toArgb());
        }

        registry[0] = paletteFlags;
        return true;
    }
}
