package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structio.PointCodec;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TrackAtom;

/**
 * Handles um with transform matrix and points.
 */
@SuppressWarnings("unchecked")
public class TrackAtomHandler extends AtomHandler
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
        // Fields are read in stream order: the rectangle first, then the origin point, then a
        // second point.
        TrackAtom atom = new TrackAtom(path[0]);
        atom.setMatrix(RectangleIo.readRectangle(reader));
        atom.setOrigin(PointCodec.readPoint(reader));
        atom.setPoint(PointCodec.readPoint(reader));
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
        TrackAtom atom2 = (TrackAtom) atom;
        // The bytes written here are what read consumes on the next load.
        RectangleIo.writeRectangle(writer, atom2.getMatrix());
        PointCodec.writePoint(writer, atom2.getOrigin());
        PointCodec.writePoint(writer, atom2.getPoint());
    }
}
