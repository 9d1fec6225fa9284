/*
 * Writes an entry as its 32-bit size followed by its referenced component record, in the format
 * RecordWriter produces.
 */
package com.belvovio.signature.internal.c.a.s.internal.writer;

import com.belvovio.signature.internal.c.a.s.internal.records3.HeaderBlock;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class EntryWriter {
    public static void writeEntry(HeaderBlock entry, BinaryWriter writer) {
        writer.writeInt32(entry.getSize());
        RecordWriter.writeRecord(entry.getReference(), writer );
    }
}
