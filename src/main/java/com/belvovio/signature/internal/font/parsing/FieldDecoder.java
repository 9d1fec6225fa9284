/*
 * Decodes an index structure at the reader's current position into an IndexTable: a 16-bit count,
 * an offset-size byte, count+1 offsets of that size, then the data they point into. The reader
 * ends just past the data, so successive calls read tables stored back to back.
 */
package com.belvovio.signature.internal.font.parsing;

import com.belvovio.signature.internal.io.model.IndexTable;

public class FieldDecoder {

    private StreamReader2 reader;

    public FieldDecoder(StreamReader2 reader) {

        this.reader = reader;
    }

    public final void decode(IndexTable table) {
        table.setPosition(this.reader.getPosition());
        table.setCount((this.reader.readUInt16Copy() & 0xFFFF));
        // A zero count reads nothing more and leaves the indexes and buffer unset by this call.
        if (table.getCount() > 0) {
            table.setKind(this.reader.readSByte());

            table.setIndexes(new Integer[table.getCount() + 1]);
            for (int i = 0; i <= table.getCount(); i++) {
                table.getIndexes()[i] =
                        this.reader.readUnsigned((table.getKind() & 0xFF));
            }

            // Offsets are 1-based, so the data length is the last offset minus one: offsets 1, 4,
            // 9 give an 8-byte buffer.
            table.setBuffer(new byte[table.getIndexes()[table.getIndexes().length - 1] - 1]);
            for (int i = 0; i < table.getBuffer().length; i++) {
                table.getBuffer()[i] = this.reader.readByte();
            }
        }


        table.setLength(this.reader.getPosition() - 1);
    }
}
