/*
 * Serializes an IndexTable at a chosen position: a 16-bit count, then (when non-empty) the offset
 * size, count + 1 offsets and the data bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.cffwriter;

import com.belvovio.signature.internal.font.parsing.StreamWriter2;
import com.belvovio.signature.internal.io.model.IndexTable;

public class CffFontWriter {
    // Fields //

    private StreamWriter2 writer;

    // Constructors //

    public CffFontWriter(StreamWriter2 streamWriter) {
        writer = streamWriter;
    }

    // Methods //

    final void writeCharStrings(IndexTable table, long offset) {
        this.writer.seek(offset);
        this.writer.writeUInt16(table.getCount() & 0xFFFF);

        // An empty table writes just the two-byte count, with no offset size, offsets or data.
        if (table.getCount() > 0) {
            this.writer.writeSByte(table.getKind());

            // Runs count + 1 times because the offsets include the end of the last item. getKind()
            // is passed as the first argument of each writeInt.
            for (int i = 0; i <= table.getCount(); i++)
                this.writer.writeInt(table.getKind() & 0xFF, table.getIndexes()[i]);

            for (int i = 0; i < table.getBuffer().length; i++)
                this.writer.writeByte(table.getBuffer()[i]);
        }
    }
}
