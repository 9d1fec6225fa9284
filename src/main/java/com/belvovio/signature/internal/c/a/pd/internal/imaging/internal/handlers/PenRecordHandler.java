/*
 * Reads and writes a pen record held on a TextState2: a rectangle, four ints, and a chunk whose
 * byte length is the first of those ints. read feeds that length to ChunkCodec. write copies the
 * incoming record, encodes the color-space chunk into memory to learn its size, and then writes
 * the header with that size followed by the chunk bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ChunkCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextState2;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class PenRecordHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] atoms, DataReader reader, ReadContext context) {
        final TextState2 textState2 = new TextState2(atoms[0]);
        textState2.setMatrix(RectangleIo.readRectangle(reader));
        textState2.setCharSpacing(reader.readInt());
        textState2.setWordSpacing(reader.readInt());
        textState2.setScale(reader.readInt());
        textState2.setLeading(reader.readInt());
        // charSpacing was just set from the first int read and serves here as the chunk length.
        textState2.setColorSpace(ChunkCodec.readChunk(reader, textState2.getCharSpacing()));
        atoms[0] = textState2;
        return true;
    }

    @Override
    public void write(BlockHeader atom, DataWriter writer, WriteContext context) {
        // Working on a fresh copy means the length patched in below lands only on the copy,
        // leaving the caller's record untouched. The plain cast throws ClassCastException for any
        // other atom type.
        final TextState2 textState2 = new TextState2(atom);
        final TextState2 textState3 = (TextState2)atom;
        textState2.setMatrix(textState3.getMatrix());
        textState2.setCharSpacing(textState3.getCharSpacing());
        textState2.setWordSpacing(textState3.getWordSpacing());
        textState2.setScale(textState3.getScale());
        textState2.setLeading(textState3.getLeading());
        textState2.setColorSpace(textState3.getColorSpace());
        // The chunk is encoded before the header so its byte count is known, and the writer is
        // disposed before the stream.
        MemoryStream2 ms = new MemoryStream2();
        byte[] buffer;
        try {
            DataWriter writer2 = new DataWriter(ms);
            try {
                ChunkCodec.writeChunk(writer2, textState2.getColorSpace());
                writer2.flush();
                buffer = ms.toArray();
            } finally {
                writer2.dispose();
            }
        } finally {
            ms.dispose();
        }
        // The first int written is always the encoded chunk size, whatever charSpacing held
        // before; a 16-byte chunk writes 16.
        textState2.setCharSpacing(buffer.length);
        RectangleIo.writeRectangle(writer, textState2.getMatrix());
        writer.writeInt(textState2.getCharSpacing());
        writer.writeInt(textState2.getWordSpacing());
        writer.writeInt(textState2.getScale());
        writer.writeInt(textState2.getLeading());
        writer.write(buffer, 0, buffer.length);
    }
}
