/*
 * Turns the register in refChain[0] into a ColorValueRecord whose buffer holds one color palette
 * value read from the stream, then stores that record back into the same slot.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ColorValueRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ColorValueFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        ColorValueRecord record = new ColorValueRecord(refChain[0]);

        // The palette is read at the stream's current position through a fresh BinaryReader, and
        // the buffer gets the result of getValue.
        record.setBuffer(ColorPaletteReader.readColorPalette(new BinaryReader(stream)).getValue());
        refChain[0] = record;

        return true;
    }

}
