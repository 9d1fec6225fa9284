/*
 * Base for DWG table writers that holds the raw bytes and the TableRecordList and supplies the
 * framing steps a subclass calls around its own content. writeHeader emits the primary-key bytes,
 * writeLength computes a 16-bit value with VarintEncoder over a stream snapshot and stores it at a
 * size-derived position, and writeTrailer emits the secondary-key bytes. All three write through
 * the writer inherited from DocumentWriter, so the order of the calls fixes the layout.
 */
package com.belvovio.signature.internal.cad.dwg.tables;

import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.CompressionKeys;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.lib.core.impl.encoders.VarintEncoder;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.writing.DocumentWriter;

/**
 Abstract class for writing tables.

 */
public abstract class AbstractTableWriter
        extends DocumentWriter {
    private byte[] data;
    /**
     * Records that subclasses read through getRecords while writing the table.
     */
    private TableRecordList records;

    /**
     Gets the records.

     */
    protected final TableRecordList getRecords() {
        return records;
    }

    /**
     Sets the records.

     */
    protected final void setRecords(TableRecordList value) {
        records = value;
    }

    /**
     Sets the data.

     */
    protected final void setData(byte[] value) {
        data = value;
    }

    protected AbstractTableWriter(byte[] data, TableRecordList records, Document2 document) {
        super(document);

        this.setData(data);
        this.setRecords(records);
        this.setDocument(document);
    }

    public void writeHeader(BitBuffer dataStream) {
        for (byte header : CompressionKeys.primaryKey) {
            this.writer.writeByte((byte) header);
        }
    }

    public int writeLength(BitBuffer dataStream, long size) {
        VarintEncoder encoder = new VarintEncoder();
        // The encoder runs over the whole stream snapshot from offset 0 with 16 and size + 4, so a
        // size of 10 passes 14.
        int result = encoder.encode(ByteUtils.fromBytes(dataStream.snapshot(), 0), 16, size + 4);
        // The target is size * 8 + 159; for size 10 the short lands at 239, and later writes
        // continue after it.
        this.writer.getStream().setPosition(128 + size * 8 + 32 - 1);
        this.writer.writeShort((short) result);

        return result;
    }

    public void writeTrailer(BitBuffer backup) {
        for (byte key : CompressionKeys.secondaryKey) {
            this.writer.writeByte((byte) key);
        }
    }

}
