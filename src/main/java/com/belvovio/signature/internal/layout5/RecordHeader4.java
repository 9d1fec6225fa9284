package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

/**
 * Metafile record header with the record's bounds.
 */
final class RecordHeader4 {
    int left;
    int top;
    int right;
    int bottom;

    /**
     * Reads a metafile record header and skips the rest of the record.
     *
     * @param reader binary stream to read from
     */
    RecordHeader4(BaseReader reader) throws Exception {
        int size;
        size = reader.readInt();
        // Rejects sizes below 32; the eight ints after the size make up those 32 bytes.
        if (size < 32) {
            throw new IllegalStateException("Invalid metafile record size.");
        }
        left = reader.readInt();
        reader.readInt();
        top = reader.readInt();
        right = reader.readInt();
        bottom = reader.readInt();
        reader.readInt();
        reader.readInt();
        reader.readInt();
        int remaining = size - 32;
        // Skips the rest of the record in chunks of at most 4096: 9968 remaining bytes are read as
        // 4096, 4096 and 1776.
        while (remaining > 0) {
            int chunk = Math.min(remaining, 4096);
            StringIO.readString(reader, chunk);
            remaining -= chunk;
        }
    }
}
