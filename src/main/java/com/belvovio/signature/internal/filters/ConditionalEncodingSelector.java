/*
 * Reads one color from the stream and stores it as an ARGB int on a ColorHolderRecord built from
 * the record in registry slot 0. Flag 14 of the record decides which reader decodes the color, so
 * the layout of the consumed bytes differs between the two branches.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BoundsReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ColorHolderRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ConditionalEncodingSelector extends RecordTypeHandler {
    public ConditionalEncodingSelector() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        ColorHolderRecord colorHolderRecord = new ColorHolderRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);

        // The flag decides how the following bytes are read, so it is tested before anything is
        // taken from the stream.
        if (colorHolderRecord.isFlag14()) {
            colorHolderRecord.setBuffer(BoundsReader.readColor(reader).toArgb());
        } else {
            colorHolderRecord.setBuffer(ColorPaletteReader.readColorPalette(reader).toArgb());
        }

        registry[0] = colorHolderRecord;
        return true;
    }
}
