package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PassthroughAtom;

/**
 * Handles atoms that don't have specific chunk reader/writer.
 */
public class PassthroughAtomHandler extends AtomHandler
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
        // Consumes no bytes. It only rewraps the header, so path[0] keeps the type and size of the
        // original BlockHeader.
        path[0] = new PassthroughAtom(path[0]);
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
    }
}
