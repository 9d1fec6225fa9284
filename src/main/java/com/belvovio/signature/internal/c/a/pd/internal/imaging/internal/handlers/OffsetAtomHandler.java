package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.IntCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FontRef;

/**
 * Handles um with offset (pointer) inside.
 */
@SuppressWarnings("unchecked")
public class OffsetAtomHandler extends AtomHandler
{

    /**
     * Reads data from the specified data reader using the path specified and the context specified.
     *
     * @param path   DOM tree path, path[0] corresponds to current um.
     * @param reader Data reader.
     * @param ctx    Read context.
     * @return True if chunk has been read; false otherwise.
     */
    @Override
    public boolean read(BlockHeader[] path, DataReader reader, ReadContext ctx)
    {
        // Stepping back 8 bytes from the body start gives the atom's start position. BoundsReader
        // uses that position together with the atom size.
        long start = reader.getStream().getPosition() - 8L;

        FontRef atom = new FontRef(path[0]);
        atom.setIndex(reader.readInt());
        // The four bounds are stored as right, left, bottom, top. Write must keep this order.
        int right = reader.readInt(); // right
        int left = reader.readInt(); // left
        int bottom = reader.readInt(); // bottom
        int top = reader.readInt(); // top

        // The font value must be read before the bounds-based encoding data that follows it.
        atom.setFont(IntCodec.read(reader));
        atom.setEncoding(new BoundsReader(start, atom.getSize(), right, left, bottom, top).read(reader));

        path[0] = atom;
        return true;
    }

    /**
     * Writes data to the data writer specified using the bookmark specified.
     *
     * @param bookmark Bookmark.
     * @param dw       Data writer.
     * @param ctx      Write context.
     */
    @Override
    public void write(BlockHeader bookmark, DataWriter dw, WriteContext ctx)
    {
        FontRef atom = TypeHelper.cast(bookmark, FontRef.class);
        dw.writeInt(atom.getIndex());
        // The encoded font length is needed up front because the bounds depend on where the
        // encoding data will start.
        int font = IntCodec.sizeOf(atom.getFont());
        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;
        // header, current position, four bound values and the encoded font
        int toffs = 8 + (int) dw.getStream().getPosition()
                + 16 + font;
        // Single-element arrays serve as out parameters for computeBounds.
        int[] outRight = {0};
        int[] outLeft = {0};
        int[] outBottom = {0};
        int[] outTop = {0};
        BoundsReader.computeBounds(toffs, atom.getEncoding2(), outRight, outLeft, outBottom, outTop);
        right = outRight[0];
        left = outLeft[0];
        bottom = outBottom[0];
        top = outTop[0];
        // The bounds are written in the same right, left, bottom, top order that read expects.
        dw.writeInt(right);
        dw.writeInt(left);
        dw.writeInt(bottom);
        dw.writeInt(top);

        IntCodec.write(dw, atom.getFont());
        // The encoding data follows the font, positioned at the offset used to compute the bounds.
        BoundsReader.write(dw, atom.getEncoding2(), right, bottom);
    }
}
