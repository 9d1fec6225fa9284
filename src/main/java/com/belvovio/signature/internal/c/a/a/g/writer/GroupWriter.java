package com.belvovio.signature.internal.c.a.a.g.writer;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.metafile.records2.EntryWrapper;

public class GroupWriter {
    /// <summary>
    /// Writes the specified group.
    /// </summary>
    /// <param name="group">The group.</param>
    /// <param name="writer">Destination stream writer.</param>
    public static void write(EntryWrapper group, BinaryWriter writer) {
        writer.writeInt(group.getType());
        PathWriter.write(group.getPayload(), writer);
    }
}
