/*
 * Base for writers that emit metafile records. Each record is first encoded into a reusable
 * in-memory buffer, and the shared write context's status then decides whether it is written,
 * skipped or rejected. A written record is padded to a multiple of 4 bytes and sent to the output
 * stream as header then body. Subclasses define the header layout, its size and how the size field
 * is set.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfreader;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.embedded.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.core.embedded.imaging.internal.metafile.EmfWriteContext;
import com.belvovio.signature.internal.core.embedded.imaging.internal.metafile.RecordBase;
import com.belvovio.signature.internal.core.embedded.imaging.internal.encoding.RecordEncoder;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.embedded.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class RecordWriter<T extends RecordBase> {
    public abstract int getHeaderSize();

    /**
     * Encoders set its status for each record; the second constructor lets a caller share one
     * context across writers.
     */
    protected EmfWriteContext writeState;

    protected StreamContainer container;
    protected BinaryWriter streamWriter;

    private final Stream stream;
    private final MemoryStream buffer;
    private final BinaryWriter bufferWriter;

    public RecordWriter(StreamContainer container) {
        this.container = container;
        this.stream = container.getSystemStream();
        this.streamWriter = new BinaryWriter(stream);
        this.buffer = new MemoryStream();
        this.bufferWriter = new BinaryWriter(buffer);
        writeState = new EmfWriteContext();
    }

    /**
     * container is null with this constructor, so only code that never seeks the container can run
     * on the instance.
     */
    public RecordWriter(BinaryWriter writer, EmfWriteContext context) {
        this.streamWriter = writer;
        this.stream = writer.getBaseStream();
        this.container = null;
        this.buffer = new MemoryStream();
        this.bufferWriter = new BinaryWriter(buffer);
        this.writeState = context;
    }

    /**
     * Writes the record header.
     *
     * @param writer the binary writer.
     * @param r      the record.
     */
    protected abstract void writeHeader(BinaryWriter writer, T r);

    /**
     * Setting the record size.
     *
     * @param r    the record.
     * @param size the record size.
     */
    protected abstract void setRecordSize(T r, int size);

    /**
     * Writing the record.
     *
     * @param record the record to write.
     */
    protected boolean writeRecord(RecordEncoder<T> encoder, T record) {
        // Clears whatever the previous record left; encoders write only the body into this buffer.
        buffer.setLength(0L);
        encoder.encode(record, bufferWriter, writeState);
        boolean valid = false;
        // 0: ok, 1: failure, 2: skip the record
        switch (writeState.status) {
            case 0:
                valid = true;
                break;
            case 1:
                throw new EmfException("Internal writer error.");
            case 2:
                // The status is reset so the skip affects only this record, and nothing reaches
                // the stream.
                writeState.status = 0;
                return false;
        }
        // Example: a 13-byte body gives pad 1 and bodySize 16, so the header carries the padded
        // size and 3 zero bytes follow the 13 body bytes.
        int size = (int) buffer.getPosition();
        int bodySize = size;
        int pad = size % 4;
        if (pad != 0) {
            bodySize = bodySize + 4 - pad;
        }
        // Declaring the records size
        setRecordSize(record, bodySize);
        // The record size must equal the body size plus the header size
        Debug2.assertTrue(record.getSize() - bodySize == getHeaderSize());
        // The header goes out before the body, so the size it carries already includes the
        // padding.
        writeHeader(this.streamWriter, record);
        stream.write(buffer.toArray(), 0, (int) size);
        // Align record data to 4 bytes
        if (pad != 0) {
            for (int i = 0; i < 4 - pad; i++) {
                stream.writeByte((byte) 0);
            }
        }
        return valid;
    }
}
