package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.bitmap3.ShortRectangle;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Checksum Encoder
 */
public class ChecksumEncoder extends RecordWriter {

    /**
     * Provides mechanisms to write raw data from a Rectangle instance into a binary stream.
     *
     * @param  writer The BinaryWriter instance to use when writing data from the Rectangle instance.
     * @param  obj The ShortRectangle-based instance to extract the data from.
     */
    public void write(BinaryWriter writer, CopyableRecord obj) {
        // Fails with ClassCastException unless the record is a ShortRectangle. Edges are written
        // as left, top, right, bottom, and a reader must expect exactly that sequence.
        ShortRectangle record = (ShortRectangle) obj;
        writer.write(record.getLeft());
        writer.write(record.getTop());
        writer.write(record.getRight());
        writer.write(record.getBottom());
    }
}
