package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.LargePayloadCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.SmallPayloadCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.HeaderedAtom;

/**
 * Handles atoms with size part.
 */
public class SizedAtomHandler extends AtomHandler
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
        // After the length int, the payload codec is chosen from the declared atom size.
        HeaderedAtom ch = new HeaderedAtom(path[0]);
        ch.setLength(reader.readInt());

        TextState2 state;
        // Payloads of up to 320 bytes after the first 12 use SmallPayloadCodec. For example, a
        // size of 332 gives 320 and the small codec, while 333 gives 321 and the large one.
        if (ch.getSize() - 12 <= 320)
            state = SmallPayloadCodec.read(reader);
        else
            state = LargePayloadCodec.read(reader);

        ch.setState(state);
        path[0] = ch;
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
        HeaderedAtom ch = (HeaderedAtom) atom;
        writer.writeInt(ch.getLength());
        TextState2 state = ch.getState();
        // Writing selects the codec by the state's runtime type, not by size. Any state that is
        // not a TextInfo goes through SmallPayloadCodec.
        if (state instanceof TextInfo)
            LargePayloadCodec.write(writer, (TextInfo) state);
        else
            SmallPayloadCodec.write(writer, state);
    }
}
