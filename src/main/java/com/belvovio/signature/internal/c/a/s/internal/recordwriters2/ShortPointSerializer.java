package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Short Point Serializer
 */
public class ShortPointSerializer extends RecordWriter {

    /**
     * Provides mechanisms to write raw data from a Point instance into a binary stream.
     *
     * @param  writer The BinaryWriter instance to use when writing data from the Point instance.
     * @param  obj The Point-based instance to extract the data from.
     */
    public void write(BinaryWriter writer, CopyableRecord obj) {
        // The cast fails with ClassCastException unless the record is a ShortPoint. X is written
        // before Y, so a reader must consume them in the same order.
        ShortPoint record = (ShortPoint) obj;
        writer.write(record.getX());
        writer.write(record.getY());
    }
}
