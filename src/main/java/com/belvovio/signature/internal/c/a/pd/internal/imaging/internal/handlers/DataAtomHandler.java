package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.DataAtom;

/**
 * Handles data um.
 */
@SuppressWarnings("unchecked")
public class DataAtomHandler extends AtomHandler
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
        // Only the length int is consumed here. It is not checked against the atom size, and no
        // payload bytes are read by this handler.
        DataAtom atom = new DataAtom(path[0]);
        atom.setLength(reader.readInt());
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
        DataAtom atom2 = TypeHelper.cast(atom, DataAtom.class);
        // Writes back only the length, which is the single int read consumes.
        writer.writeInt(atom2.getLength());
    }
}
