/*
 * Reads a palette: a flags value, an entry count, and then exactly that many entries through
 * RecordArrayReader.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.PaletteObject;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.io4.BinaryReader;

public class OffsetParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final PaletteObject res = new PaletteObject();
        res.setFlags(reader.readUInt32() & 0xffffffffl);
        // The count is stored without the mask used for flags and is passed unchanged to
        // readEntries.
        res.setPaletteCount(reader.readUInt32());

        // The entries are read even when the count is zero, and how readEntries handles that case
        // decides the result.
        res.setEntries(RecordArrayReader.readEntries(res.getPaletteCount(), reader));
        return res;
    }
}
