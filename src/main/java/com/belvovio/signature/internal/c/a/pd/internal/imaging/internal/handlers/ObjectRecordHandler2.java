/*
 * Reads and writes a record made of a rectangle, two ints and a chunk, all held on an Annotation2.
 * The first int is the chunk's byte length. read passes it to ChunkCodec, and write recomputes it
 * by encoding the chunk into a memory buffer before any header field is written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ChunkCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class ObjectRecordHandler2 extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] atoms, DataReader reader, ReadContext context) {
        final com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.Annotation2 annotation2
                = new com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.Annotation2(atoms[0]);
        annotation2.setMatrix(RectangleIo.readRectangle(reader));
        annotation2.setLeft(reader.readInt());
        annotation2.setTop(reader.readInt());
        // getLeft returns the int just read, so that value is the length the chunk is read with.
        annotation2.setBorder(ChunkCodec.readChunk(reader, annotation2.getLeft()));
        atoms[0] = annotation2;
        return true;
    }

    @Override
    public void write(BlockHeader atom, DataWriter writer, WriteContext context) {
        final com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.Annotation2 annotation2
                = TypeHelper.<com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.Annotation2>cast(
                atom, com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.Annotation2.class);
        // The chunk is encoded into a scratch stream first because its length must be written
        // ahead of it. The nested finally blocks dispose writer2 before ms.
        MemoryStream2 ms = new MemoryStream2();
        byte[] buffer;
        try {
            DataWriter writer2 = new DataWriter(ms);
            try {
                ChunkCodec.writeChunk(writer2, annotation2.getBorder());
                writer2.flush();
                buffer = ms.toArray();
            } finally {
                writer2.dispose();
            }
        } finally {
            ms.dispose();
        }
        // The record's own left field is overwritten with the real length, so writing changes the
        // stored value. For example, a 24-byte chunk makes left 24 both here and in the output.
        annotation2.setLeft(buffer.length);
        RectangleIo.writeRectangle(writer, annotation2.getMatrix());
        writer.writeInt(annotation2.getLeft());
        writer.writeInt(annotation2.getTop());
        writer.write(buffer, 0, buffer.length);
    }
}
