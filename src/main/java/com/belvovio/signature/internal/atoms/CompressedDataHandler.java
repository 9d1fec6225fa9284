/*
 * Reads and writes a record holding a byte count, a flags int and a container handled by
 * ContainerCodec. read checks the count against the record size before handing it to
 * ContainerCodec. process serializes the container into memory first, so the count it writes
 * equals the number of bytes that follow. read replaces place[0] with the filled record.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.ContainerCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.FontRecord2;

public class CompressedDataHandler extends ResultHandler {
  
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context) {
        FontRecord2 record = new FontRecord2(place[0]);
        record.setIndex(reader.readInt());
        record.setFlags(reader.readInt());
        // the container follows the 8-byte header, the byte count and the flags
        if (record.getIndex() < 0 || record.getIndex() > record.getSize() - 16) {
            throw new IllegalArgumentException("Container size exceeds the record size.");
        }
        record.setFont(ContainerCodec.readContainer(reader, record.getIndex()));
        place[0] = record;
        return true;
    }
  
    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        FontRecord2 fontRecord2 = TypeUtils.cast(record, FontRecord2.class);
        byte[] buffer = null;
        // If there is no font, no data or empty data, nothing is serialized. The stored index is
        // then written as it is, with no container bytes after it.
        if (fontRecord2.getFont() != null && fontRecord2.getFont().getData() != null && fontRecord2.getFont().getData().length > 0) {
            // serialize the container first so that its byte count is known
            MemoryStream2 buffer2 = new MemoryStream2();
            try {
                BinaryWriter writer2 = new BinaryWriter(buffer2);
                try {
                    // The writer is flushed before toArray takes the bytes. The finally blocks
                    // dispose the writer before the stream.
                    ContainerCodec.writeContainer(writer2, fontRecord2.getFont());
                    writer2.flush();
                    buffer = buffer2.toArray();
                } finally {
                    writer2.dispose();
                }
            } finally {
                buffer2.dispose();
            }
            // The stored index is overwritten with the real length, so writing the record also
            // changes it.
            fontRecord2.setIndex(buffer.length);
        }
        writer.writeInt(fontRecord2.getIndex());
        writer.writeInt(fontRecord2.getFlags());
        if (buffer != null) {
            writer.writeBytes(buffer, 0, buffer.length);
        }
    }
}
