package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GenericAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ImageAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MovieAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SoundAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TypedAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.VideoAtom;

/**
 * Handles atoms without size (strict format, have to know type)
 */
@SuppressWarnings("unchecked")
public class TypedAtomFactory extends AtomHandler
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
        // These atoms have no size-driven body. The concrete class is chosen only from the header
        // type.
        TypedAtom atom;
        switch (path[0].getType())
        {
            case 0x3B:
                atom = new ImageAtom();
                break;
            case 0x3C:
                atom = new TextAtom();
                break;
            case 0x3D:
                atom = new MovieAtom();
                break;
            case 0x41:
                atom = new SoundAtom();
                break;
            case 0x42:
                atom = new VideoAtom();
                break;
            case 0x44:
                atom = new GenericAtom();
                break;
            default:
                // For an unknown type, returns false without consuming input or replacing path[0].
                return false;
        }
        // The declared size is copied from the original header because a new TypedAtom is created
        // without it.
        atom.setSize(path[0].getSize());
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
    } // zero size object
}
