package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.IndexedColorData;

/**
 * Handles um with color palette.
 */
@SuppressWarnings("unchecked")
public class PaletteAtomHandler extends AtomHandler
{

    /**
     * Reads data.
     *
     * @param path   DOM tree path, path[0] corresponds to current um
     * @param reader data reader
     * @param ctx    read context
     * @return True if chunk has been read; false otherwise.
     */
    @Override
    public boolean read(BlockHeader[] path, DataReader reader, ReadContext ctx)
    {
        // The body is three ints followed by 4-byte palette entries. The entry count is taken from
        // the third int, the one stored as flags.
        IndexedColorData atom = new IndexedColorData(path[0]);
        atom.setIndex(reader.readInt());
        atom.setCount(reader.readInt());
        atom.setFlags(reader.readInt());

        int entries = atom.getFlags();
        // The product is computed in long so a large count cannot overflow int and slip past the
        // size check. For example, 600,000,000 * 4 overflows int but not long.
        if (entries < 0 || (long) entries * 4L > path[0].getSize())
        {
            throw new IllegalStateException("Invalid palette size: " + entries);
        }
        int[] values = new int[entries];
        for (int i = 0; i < values.length; i++)
        {
            // The first byte of each entry is discarded. The remaining three are blue, green, red
            // in that order.
            reader.readByte();
            byte b = reader.readByte();
            byte g = reader.readByte();
            byte r = reader.readByte();
            // Masking with 0xff stops sign extension of bytes at or above 0x80. Alpha is always
            // forced to opaque. For example, entry bytes xx 10 20 30 give 0xFF302010.
            values[i] = 0xff000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
        }
        atom.setValues(values);

        path[0] = atom;
        return true;
    }

    /**
     * Writes data.
     *
     * @param atom   atom
     * @param writer data writer
     * @param ctx    write context
     */
    @Override
    public void write(BlockHeader atom, DataWriter writer, WriteContext ctx)
    {
        ctx.mode = 2; // palette is not written; flag it on the context
    }
}
