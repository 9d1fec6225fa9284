package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.CountAtom;

/**
 * Handles count um.
 */
@SuppressWarnings("unchecked")
public class CountAtomHandler extends AtomHandler
{

    /**
     * Reads um chunk.
     *
     * @param path   DOM tree path, path[0] corresponds to current um
     * @param reader data reader
     * @param ctx    read context
     * @return True if chunk has been read; false otherwise.
     */
    @Override
    public boolean read(BlockHeader[] path, DataReader reader, ReadContext ctx)
    {
        // The atom body is a single int. It is stored as read, with no range check, so negative
        // values are kept.
        CountAtom atom = new CountAtom(path[0]);
        atom.setCount(reader.readInt());
        path[0] = atom;
        return true;
    }

    /**
     * Writes um chunk.
     *
     * @param atom   atom
     * @param writer data writer
     * @param ctx    write context
     */
    @Override
    public void write(BlockHeader atom, DataWriter writer, WriteContext ctx)
    {
        CountAtom atom2 = TypeHelper.cast(atom, CountAtom.class);
        // Writes the same single int that read consumes.
        writer.writeInt(atom2.getCount());
    }
}
