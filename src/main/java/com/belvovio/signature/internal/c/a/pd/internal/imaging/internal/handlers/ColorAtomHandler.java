package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ColorCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ColorAtom;

/**
 * Handles color definition.
 */
@SuppressWarnings("unchecked")
public class ColorAtomHandler extends AtomHandler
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
        // The whole body is delegated to ColorCodec. No size check is made here.
        ColorAtom atom = new ColorAtom(path[0]);
        atom.setColor(ColorCodec.read(reader));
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
        ColorAtom atom2 = TypeHelper.cast(atom, ColorAtom.class);
        // Writes the same color layout that read consumes.
        ColorCodec.write(writer, atom2.getColor());
    }
}
