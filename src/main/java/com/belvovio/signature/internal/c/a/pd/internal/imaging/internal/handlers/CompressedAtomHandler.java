package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextValue;

/**
 * Handles um holding an encoded text and a block of raw bytes.
 * Only reading is provided.
 *
 * @see TextValue
 */
public class CompressedAtomHandler extends AtomHandler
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
        // The length, index and flags ints come first. The index is then used as the byte count of
        // the encoded text and the length as the byte count of the raw block.
        TextValue atom = new TextValue(path[0]);
        atom.setLength(reader.readInt());
        atom.setIndex(reader.readInt());
        atom.setFlags(reader.readInt());
        // Both counts must be non-negative, and their sum must fit within the declared size. The
        // sum is taken in long so two large ints cannot wrap to a small value.
        if (atom.getIndex() < 0 || atom.getLength() < 0
                || (long) atom.getIndex() + (long) atom.getLength() > path[0].getSize())
        {
            throw new IllegalStateException("Invalid data length");
        }
        // The text bytes come before the raw block in the stream, so this order must not change.
        byte[] str = reader.readBytes(atom.getIndex());
        atom.setText(Encoding2.getInstance().decode(str));
        str = reader.readBytes(atom.getLength());
        atom.setBytes(str);
        path[0] = atom;
        return true;
    }
}
