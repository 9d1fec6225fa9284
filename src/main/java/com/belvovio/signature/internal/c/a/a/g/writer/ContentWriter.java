package com.belvovio.signature.internal.c.a.a.g.writer;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.metafile.records2.Range;

public class ContentWriter {
    /// <summary>
    /// Writes the specified range.
    /// </summary>
    /// <param name="range">The range.</param>
    /// <param name="writer">Destination stream writer.</param>
    public static void write(Range range, BinaryWriter writer) {
        ItemWriter.write(range.getFirst(), writer);
        ItemWriter.write(range.getSecond(), writer);
    }
}
