package com.belvovio.signature.internal.c.a.a.g.writer;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.metafile.records2.ListEntry;
import com.belvovio.signature.internal.metafile.records2.PackedValue;
import com.belvovio.signature.internal.metafile.records2.PolygonRecord;

public class ListWriter {
    /// <summary>
    /// Writes the specified list.
    /// </summary>
    /// <param name="list">The list.</param>
    /// <param name="writer">The destination stream writer.</param>
    public static void write(PolygonRecord list, BinaryWriter writer) {
        writeKey(list.getBounds(), writer);

        writer.writeLong((long) list.getCount());
        for (ListEntry item : list.getEntries()) {
            ItemWriter.write(item, writer);
        }
    }

    /// <summary>
    /// Writes the specified key.
    /// </summary>
    /// <param name="key">Key for writing.</param>
    /// <param name="writer">Destination stream writer.</param>
    static void writeKey(PackedValue key, BinaryWriter writer) {
        writer.writeInt((key.getSignature() << 12) | key.getVersion());
    }
}
