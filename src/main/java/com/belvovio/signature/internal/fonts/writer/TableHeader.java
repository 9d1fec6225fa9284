package com.belvovio.signature.internal.fonts.writer;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter;
import com.belvovio.signature.internal.c.a.s.internal.tables.SourceTable;

/**
 A binary header copied from a source table.
 */

public class TableHeader {
    // fixed 54-byte header buffer
    private ByteWriter table = ByteWriter.create(54);

    /**
     Initializes a table header by reading it from a specified source table.
     @param source A source table from which header data is read.
     */
    public final void copyFrom(SourceTable source) {
        // A null source fails here, before the buffer is touched.
        if (source == null) {
            throw new InvalidOperationException("source table must not be null");
        }

        ByteSink tag = source.getBytes();

        // copy the first 54 bytes of the source table into the header buffer
        ((ByteSink) tag.subrange(0, 54)).writeTo(this.table);
    }

    /**
     Gets a table containing binary data representing the header.
     @return A binary table which holds the header bytes.
     */
    public final ByteSink getTable() {
        // This returns the live buffer, not a copy, so a later copyFrom changes bytes that callers
        // already hold.
        return this.table;
    }
}
