/*
 * Serializes one list entry as its type code followed by a payload chosen by that code.
 */
package com.belvovio.signature.internal.c.a.a.g.writer;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.metafile.records2.EntryWrapper;
import com.belvovio.signature.internal.metafile.records2.ListEntry;
import com.belvovio.signature.internal.metafile.records2.Range;

public class ItemWriter {
    /// <summary>
    /// Writes the specified item.
    /// </summary>
    /// <param name="item">The item.</param>
    /// <param name="writer">Destination stream writer.</param>
    public static void write(ListEntry item, BinaryWriter writer) {
        // Types outside the cases below write only this long. Types 1 to 5 write a Range whose two
        // halves pass back through this method, so items can nest. 0x10000000 writes matrix floats
        // and 0x10000001 writes a group.
        writer.writeLong((long) item.getType());
        switch (item.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ContentWriter.write((Range) item.getValue(), writer);
                break;
            case 0x10000000:
                BoundsWriter.write(item.getValue(), writer);
                break;
            case 0x10000001:
                GroupWriter.write((EntryWrapper) item.getValue(), writer);
                break;
        }
    }
}
