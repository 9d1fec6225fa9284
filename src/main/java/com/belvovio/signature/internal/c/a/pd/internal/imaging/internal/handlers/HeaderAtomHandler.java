package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structio.PointCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SizedHeaderAtom;

/**
 * Handles points and headers.
 */
public class HeaderAtomHandler extends AtomHandler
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
        // The body is a single point, read and written through PointCodec.
        SizedHeaderAtom sizedHeaderAtom = new SizedHeaderAtom(path[0]);
        sizedHeaderAtom.setPoint(PointCodec.readPoint(reader));
        path[0] = sizedHeaderAtom;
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
        SizedHeaderAtom sizedHeaderAtom = TypeHelper.cast(atom, SizedHeaderAtom.class);
        // Writes the same point layout that read consumes.
        PointCodec.writePoint(writer, sizedHeaderAtom.getPoint());
    }
}
