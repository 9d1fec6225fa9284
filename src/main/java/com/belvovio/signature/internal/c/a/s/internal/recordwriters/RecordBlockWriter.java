package com.belvovio.signature.internal.c.a.s.internal.recordwriters;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfStrictException;

/**
 * Writes records to the stream, each one filling its declared size.
 */
public class RecordBlockWriter {
    private final Stream2 stream;

    public RecordBlockWriter(Stream2 stream) {
        this.stream = stream;
    }

    /**
     * Writes the 'records' to the stream.
     * @param records The records to write.
     */
    public final void writeRecords(RecordBase3[] records) {
        // Write the records to the stream
        for (RecordBase3 record : records) {
            // The position is taken before the header, so the measured length covers header and
            // body together, as the declared size does.
            long start = stream.getPosition();

            // Write the header
            RecordWriter.writeHeader(record, stream);

            // Write the body
            RecordWriterRegistry.getWriter(record.getType()).writeBody(record, stream);

            // Now, check the size
            int length = (int)(stream.getPosition() - start);
            int delta = record.getSize() - length;

            // Example: declared size 20 and 16 bytes written give delta 4, so the stream moves 4
            // bytes ahead without writing them.
            if (delta > 0) {
                // Skip past the rest of the record from the current position
                stream.seek(delta, 1);
            } else if (delta < 0) {
                // An overrun aborts the loop. Records already written stay in the stream, and
                // later ones are never written.
                throw new WmfStrictException("Writed more bytes than the record size.");
            }
        }
    }
}
