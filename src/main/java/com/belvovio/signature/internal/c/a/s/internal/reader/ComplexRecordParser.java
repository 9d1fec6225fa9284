/*
 * Parses a texture-brush style record field by field in stream order: flags, wrap mode, a clamp
 * colour, an object-clamp value and a reserved value. The colour is handed off to ByteQuadReader,
 * which reads from the same stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TextureBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ComplexRecordParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final TextureBrushRecord res = new TextureBrushRecord();
        res.setFlags(RecordArrayReader.readIntValue(reader));
        res.setFlags(reader.readInt32());
        // The mask keeps only the low 32 bits, so the stored value is a non-negative long whatever
        // readUInt32 returns.
        res.setWrapMode(reader.readUInt32() & 0xffffffffl);

        final ByteQuadReader readeByteQuadReader = new ByteQuadReader();
        // The colour is read here, between the wrap mode and the object clamp, and this order must
        // match the byte layout.
        res.setClampColor((ArgbColor) readeByteQuadReader.read(reader));

        res.setObjectClamp(reader.readInt32());
        res.setReserved(reader.readInt32());
        return res;
    }
}
