/*
 * Transfers a palette record made of a start index, an entry count and then that many 32-bit
 * entries. read uses the count it has just read to size the array it reads. write first requires
 * that the entry array is set. It then writes the start index, the array length as the count, and
 * the entries, so the count on output always comes from the array itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.PaletteRecord;

public class PaletteRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        PaletteRecord palette = TypeHelper.tryCast(record, PaletteRecord.class);
        if (palette == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // The start index is stored before the count is read, so the stream order is index, count,
        // entries.
        palette.setStartIndex(reader.readUInt16());
        // The count is held only in this local and is not kept on the record. write derives the
        // count again from the array length.
        int paletteArrayCount = reader.readUInt16();
        // Example: a count of 3 reads three 32-bit entries, and they replace the palette's entry
        // array. A count of 0 asks for an empty array.
        palette.getPalette().setEntries(reader.readInt32Array(paletteArrayCount));
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        PaletteRecord palette = TypeHelper.tryCast(record, PaletteRecord.class);
        if (palette == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // A null array has no length to write, so it is rejected before any output. An empty array
        // passes this check and is written with a count of zero.
        if (palette.getPalette().getEntries() == null)
            throw new ArgumentException("wmfSetPalentries PaletteArgb32Entries not be null");
        writer.write(palette.getStartIndex());
        // The length is cast to short, which keeps its low 16 bits. For example, an array of 40000
        // entries would be written with a count of -25536.
        writer.write((short) palette.getPalette().getEntries().length);
        // The entries follow the count, in the order that read expects.
        writer.write(palette.getPalette().getEntries());
    }
}
