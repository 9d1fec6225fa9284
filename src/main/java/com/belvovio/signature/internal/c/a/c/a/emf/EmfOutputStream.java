package com.belvovio.signature.internal.c.a.c.a.emf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * EMF output stream with record buffering support.
 *
 * Extends BufferingOutputStream to buffer each record write, measure the
 * buffered size, pad it to the alignment boundary and then write the
 * record after its type and size header.
 */
public class EmfOutputStream extends BufferingOutputStream {
    protected TagValidator validTags;
    int recordCount = 0;

    public EmfOutputStream(OutputStream out, int version) {
        super(out, true);
        this.validTags = new TagValidator(version);
    }

    protected void writeSizedHeader(int recordType, long dataSize) throws
            IOException {
        writeUInt((long) recordType);
        // The stored size includes the 8 bytes of type and size themselves.
        writeUInt(dataSize + 8);
    }

    /**
     * The body is buffered first so its padded length is known before the header, which must
     * precede it, is written. Checked failures are rethrown unchecked.
     */
    public void writeRecord(EmfRecord2 record) {
        this.recordCount++;
        int recordType = record.getRecordType();

        if (!this.validTags.isValid(recordType)) {
            throw new RuntimeException(recordType + " is a invalid tagID.");
        }

        this.setBuffering(true);

        try {
            record.writeTo(recordType, this);
            int boundary = getAlignment();
            // Pads to the next multiple of the alignment. With 4 and 10 buffered bytes this adds
            // 2, and the outer modulo gives 0 when the body is already aligned.
            int alignmentBytes = ((boundary - this.bufferedSize() % boundary) % boundary);

            for (int i = 0; i < alignmentBytes; i++) {
                this.write(0);
            }

            int size = this.bufferedSize();
            // Buffering is turned off first so the header goes straight to the stream, ahead of
            // the buffered body.
            this.setBuffering(false);
            this.writeSizedHeader(recordType, size);
            this.flushBuffer();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int getRecordCount() {
        return this.recordCount;
    }
}
