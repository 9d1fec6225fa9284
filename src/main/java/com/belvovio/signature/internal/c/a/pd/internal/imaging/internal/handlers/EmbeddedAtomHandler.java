/*
 * Reads and writes a block whose body is a rectangle, an int byte count, then a chunk-encoded
 * color of exactly that many bytes. Reading fills a ColorRef and puts it in path[0] in place of
 * the plain header. Writing encodes the color into memory first, so the count written ahead of the
 * payload equals the payload's real length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ChunkCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.io.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ColorRef;

/**
 * Handles definition for embedded color.
 */
public class EmbeddedAtomHandler extends AtomHandler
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
        ColorRef colorRef = new ColorRef(path[0]);
        colorRef.setMatrix(RectangleIo.readRectangle(reader));
        colorRef.setIndex(reader.readInt());
        // The int just read is passed to ChunkCodec.read as the payload length, so the count must
        // come before the color bytes.
        colorRef.setColor(ChunkCodec.read(reader, colorRef.getIndex()));
        path[0] = colorRef;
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
        ColorRef colorRef = TypeHelper.cast(atom, ColorRef.class);
        // Buffering is needed because the length has to be written before the bytes, yet is only
        // known after encoding.
        MemoryStream ms = new MemoryStream();
        byte[] data;
        try
        {
            DataWriter writer1 = new DataWriter(ms);
            try
            {
                ChunkCodec.write(writer1, colorRef.getColor());
                // Flushing before toArray makes sure every byte written so far is in the stream
                // when it is copied.
                writer1.flush();
                data = ms.toArray();
            }
            finally
            {
                writer1.dispose();
            }
        }
        finally
        {
            ms.dispose();
        }
        // Replaces any earlier index with the fresh length; a 20-byte encoding writes 20.
        colorRef.setIndex(data.length);
        // Field order matches read: rectangle, count, then payload.
        RectangleIo.writeRectangle(writer, colorRef.getMatrix());
        writer.writeInt(colorRef.getIndex());
        writer.write(data, 0, data.length);
    }
}
