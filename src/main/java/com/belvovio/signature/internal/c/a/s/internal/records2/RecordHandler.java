package com.belvovio.signature.internal.c.a.s.internal.records2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

/**
 * Base class for metafile record handlers.
 */
public abstract class RecordHandler {

    /**
     * Writes the record to the binary writer.
     *
     * @param record The record.
     * @param writer The binary writer.
     */
    public abstract boolean write(RecordHeader record, BinaryWriter writer);

    /**
     * Writes the record's type and size as unsigned 32-bit values.
     *
     * @param record The record being written.
     * @param writer The binary writer.
     * @return always true.
     */
    public static boolean writeHeader(RecordHeader record, BinaryWriter writer) {
        // The mask keeps the low 32 bits as a non-negative long, so an int value of -1 is written
        // as 4294967295.
        writer.writeUInt32(record.getType() & 0xFFFFFFFFL);
        // Size always follows type; swapping these two lines changes the header byte layout.
        writer.writeUInt32(record.getSize() & 0xFFFFFFFFL);
        return true;
    }
}
