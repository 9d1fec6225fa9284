/*
 * Wraps refChain[0] in a FloatPairRecord, reads a float scale and a float rotation, then reads a
 * transform whose reader depends on flag 14, and stores the record back in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BoundsReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.FloatPairRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class PairedFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        FloatPairRecord record = new FloatPairRecord(refChain[0]);

        BinaryReader reader = new BinaryReader(stream);
        record.setScale(reader.readSingle());
        record.setRotation(reader.readSingle());
        // With flag 14 set the transform comes from BoundsReader.readColor, otherwise from a color
        // palette read. The flag therefore decides how the bytes after the two floats are parsed,
        // and in both cases getValue supplies what is stored.
        if (record.isFlag14()) {
            record.setTransform(BoundsReader.readColor(reader).getValue());
        } else {
            record.setTransform(ColorPaletteReader.readColorPalette(reader).getValue());
        }
        refChain[0] = record;

        return true;
    }

}
