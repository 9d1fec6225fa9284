/*
 * Serialises a BitmapData record as six header fields followed by the raw pixel bytes. write first
 * checks that the data length matches the size derived from the header. writeHeader emits the same
 * sequence without that check.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.errors.MetafileException;
import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class BitmapWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        BitmapData header = (BitmapData) entry;
        writer.write(header.getLeft());
        writer.write(header.getTop());
        writer.write(header.getRight());
        writer.write(header.getBottom());
        writer.write(header.getFlags());
        writer.write(header.getStyle());
        // every row is padded to a whole number of 16-bit words
        int rawWidth = (((header.getTop() * (header.getStyle() & 0xFF) + 15) >> 4) << 1) * header.getRight();
        // A length mismatch throws after left through style are already in the stream.
        if (!(header.getData().length == rawWidth)) {
            // With Top 10, a style low byte of 1 and Right 3, each row needs 10 bits, which rounds
            // up to one 16-bit word of 2 bytes, so the data must be exactly 6 bytes.
            throw new MetafileException("Invalid Bits length.");
        }
        writer.write(header.getData());
    }

    /**
     * Skips the length check, so data of any length goes out after the six fields.
     */
    public final void writeHeader(RecordStreamWriter writer, BitmapData header) {
        writer.write(header.getLeft());
        writer.write(header.getTop());
        writer.write(header.getRight());
        writer.write(header.getBottom());
        writer.write(header.getFlags());
        writer.write(header.getStyle());
        writer.write(header.getData());
    }
}
