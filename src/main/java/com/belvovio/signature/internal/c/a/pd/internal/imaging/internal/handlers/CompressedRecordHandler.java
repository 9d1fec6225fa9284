/*
 * Reads and writes a LineStyle record body as two ints (kind, flags) followed by a chunk handled
 * by ChunkCodec. On write, a chunk with at least one byte is first serialized in memory, and its
 * byte count replaces the record's kind. The first int therefore carries the chunk length that the
 * read side passes to readChunk. A successful read replaces headers[0] with the built record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ChunkCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LineStyle;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Compressed Record Handler.
 */
public class CompressedRecordHandler extends AtomHandler {

    /**
     * Do read record data
     *
     * @param headers record header
     * @param reader  DataReader
     * @param context ReadContext
     * @return True - if successfully read else false
     */
    @Override
    public boolean read(BlockHeader[] headers, DataReader reader, ReadContext context) {
        final LineStyle record = new LineStyle(headers[0]);
        // The kind read here is passed to readChunk below, so it must be read before the chunk.
        record.setKind(reader.readInt());
        record.setFlags(reader.readInt());
        record.setColor(ChunkCodec.readChunk(reader, record.getKind()));
        headers[0] = record;

        return true;
    }


    /**
     * Do write record data
     *
     * @param header record header
     * @param writer DataWriter
     * @param context WriteContext
     */
    @Override
    public void write(BlockHeader header, DataWriter writer, WriteContext context) {
        final LineStyle record = TypeHelper.cast(header, LineStyle.class);
        byte[] bytes = null;

        // A chunk is written only when the color is non-null and holds at least one byte;
        // otherwise kind keeps its stored value and only the two ints are written.
        if ((record.getColor() != null) && (record.getColor().getBytes() != null) && (record.getColor().getBytes().length > 0)) {
            // serialize the chunk first so its size can be written ahead of it
            MemoryStream2 ms = new MemoryStream2();
            try {
                DataWriter dw = new DataWriter(ms);
                try {
                    ChunkCodec.writeChunk(dw, record.getColor());
                    dw.flush();
                    bytes = ms.toArray();
                } finally {
                    dw.dispose();
                }
            } finally {
                ms.dispose();
            }
            // Overwrites the record's own kind with the serialized length: a chunk that serializes
            // to 12 bytes leaves kind set to 12 after write returns.
            record.setKind(bytes.length);
        }

        writer.writeInt(record.getKind());
        writer.writeInt(record.getFlags());
        // bytes stays null when no chunk qualified, so nothing follows the flags.
        if (bytes != null) {
            writer.writeBytes(bytes, 0, bytes.length);
        }
    }

}
