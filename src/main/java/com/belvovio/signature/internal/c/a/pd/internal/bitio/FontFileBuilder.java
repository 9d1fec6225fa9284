/*
 * Builds a WOFF font file in memory from the tables of a FontSource2. build first collects one
 * TableEntry per table tag, each holding its stored bytes (deflated unless that does not shrink
 * them), and sizes the output as the 44-byte header plus 20 bytes per record plus the
 * 4-byte-padded data. It then writes the header, the table records and the table data in that
 * order. The record pass and the data pass walk the entries in the same order with the same
 * padding, so each record's offset points at its own data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitio;

import com.belvovio.signature.internal.c.a.pd.internal.codec.FontSource2;
import com.belvovio.signature.internal.c.a.pd.internal.codec.IntCodec;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ReadOnlyList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.CrossRefItem;
import com.belvovio.signature.internal.c.a.pd.internal.truetype.FontHeaderTable;
import com.belvovio.signature.internal.codec.core.pd.internal.enums.InflaterStream;

/**
 * Instances only carry the compress flag, which decides which tables skip compression; all other
 * state is local to one build call.
 */
public class FontFileBuilder {
    /** WOFF signature ("wOFF"). */
    private static final long VERSION_TAG = 0x77_4F_46_46L;

    /** Fixed size of the WOFF header, in bytes. */
    private static final int HEADER_SIZE = 44;

    /**
     * When {@code true}, tables shorter than 100 bytes and tables of the
     * {@link IntCodec#tag13} kind are stored verbatim.  Every other table
     * is compressed; if the compressed form is not smaller, the verbatim
     * bytes are kept.
     */
    protected boolean compress = false;

    /** High 16 bits of the revision value of the header table. */
    private static int highWord(FontSource2 source) {
        return ((FontHeaderTable) source.getTable(IntCodec.tag03))
                .getRevision() >> 16 & 0xFFFF;
    }

    /** Low 16 bits of the revision value of the header table. */
    private static int lowWord(FontSource2 source) {
        return ((FontHeaderTable) source.getTable(IntCodec.tag03))
                .getRevision() & 0xFFFF;
    }

    /**
     * Rounds up to a multiple of 4, for example 5 becomes 8 and 8 stays 8.
     */
    private static int alignTo4(int n) {
        return n + 3 & ~3;
    }

    private static int recordsSize(IGenericList<TableEntry> entries) {
        return TableEntry.RECORD_SIZE * entries.size();
    }

    /**
     * Sums stored lengths with the last one padded as well, for example 5 and 8 give 8 and then
     * 16, matching how far writeTableData advances.
     */
    private static int dataSize(IGenericList<TableEntry> entries) {
        int total = 0;
        for (TableEntry entry : entries) {
            total = alignTo4(total + entry.getDataLength());
        }
        return total;
    }

    /**
     * Writes 4+4+4+2+2+4+2+2+20 = 44 bytes, so the fixed HEADER_SIZE it returns equals what was
     * written.
     */
    private static int writeHeader(final FontWriter writer, int offset,
                                   IGenericList<TableEntry> entries, int version, int totalSize, int majorVer, int minorVer) {
        offset += writer.writeUInt32(offset, VERSION_TAG);
        offset += writer.writeUInt32(offset, (long) version);
        offset += writer.writeUInt32(offset, (long) totalSize);
        offset += writer.writeUInt16(offset, entries.size());
        offset += writer.writeUInt16(offset, 0);
        // Uncompressed font size: the padded original table lengths plus a 12-byte header and 16
        // bytes per table.
        offset += writer.writeUInt32(offset, (long) (sumLengths(entries) + tableDirectorySize(entries)));
        // major and minor version are always written as 1.1
        offset += writer.writeUInt16(offset, 1);
        offset += writer.writeUInt16(offset, 1);
        // The remaining five 32-bit fields are written as zero.
        offset += writer.writeUInt32(offset, 0L);
        offset += writer.writeUInt32(offset, 0L);
        offset += writer.writeUInt32(offset, 0L);
        offset += writer.writeUInt32(offset, 0L);
        offset += writer.writeUInt32(offset, 0L);
        return HEADER_SIZE;
    }

    /**
     * With 3 tables this gives 12 + 48 = 60.
     */
    private static int tableDirectorySize(IGenericList<TableEntry> entries) {
        return 12 + 16 * entries.size();
    }

    /**
     * Pads each original length rather than the stored length, so this describes the table sizes
     * before compression.
     */
    private static int sumLengths(IGenericList<TableEntry> entries) {
        int offset = 0;
        for (TableEntry entry : entries) {
            offset = alignTo4(offset + (int) entry.getLength());
        }
        return offset;
    }

    private static int writeRecords(final FontWriter writer, int startOffset,
                                    IGenericList<TableEntry> entries) {
        int offset = startOffset;
        // Table data starts right after the last record, at 44 + 20 × n, which is already a
        // multiple of 4.
        int dataOffset = alignTo4(offset + recordsSize(entries));
        for (TableEntry entry : entries) {
            offset += entry.writeRecord(writer, dataOffset, offset);
            // The advance uses the same padded stored length as writeTableData, so each record's
            // offset matches where its data is later written.
            dataOffset = alignTo4(dataOffset + entry.getDataLength());
        }
        return recordsSize(entries);
    }

    private static int writeTableData(final FontWriter writer, int startOffset,
                                      IGenericList<TableEntry> entries) {
        int offset = alignTo4(startOffset);
        for (TableEntry entry : entries) {
            // Padding after each table is left as whatever the writer holds; only the offset is
            // moved forward.
            offset = alignTo4(offset + entry.writeData(writer, offset));
        }
        return offset - startOffset;
    }

    public FontWriter build(FontSource2 source) {
        IGenericList<TableEntry> entries = collectTables(source);
        // This must equal the total of the three write passes below, because the writer is created
        // with exactly this size.
        int totalSize = HEADER_SIZE + recordsSize(entries)
                + dataSize(entries);
        FontWriter writer = FontWriter.create(totalSize);
        int offset = 0;
        offset += writeHeader(writer, offset, entries, source.getVersion(),
                totalSize, highWord(source), lowWord(source));
        offset += writeRecords(writer, offset, entries);
        offset += writeTableData(writer, offset, entries);
        return writer;
    }

    /**
     * Collects all the source's tables into per-tag {@link TableEntry}
     * objects, loading each table's payload.
     */
    private IGenericList<TableEntry> collectTables(FontSource2 source) {
        IGenericList<TableEntry> result = new GenericList<TableEntry>();
        // The order of getTableTags fixes the order of both the records and the data in the
        // output.
        for (int tag : new ReadOnlyList<Integer>(
                source.getTableTags()).getItems()) {
            CrossRefItem table = source.getTable(tag);
            TableEntry entry = new TableEntry();
            entry.setTag(tag);
            entry.setLength(table.getLength());
            entry.setOffset(table.getOffset());
            // Must run before the entry is used, since getDataLength and both write methods read
            // the data field.
            loadTableData(entry, table);
            result.addItem(entry);
        }
        return result;
    }

    private void loadTableData(TableEntry entry, CrossRefItem table) {
        int length = table.getLength();
        byte[] payload = new byte[length];
        table.getData().read(0, payload, 0, length);
        // With the default compress of false this condition never holds, so every table goes
        // through the compression branch.
        if (this.compress && (length < 100
                || table.getTag() == IntCodec.tag13)) {
            entry.setData(payload);
        } else {
            byte[] compressed;
            MemoryStream2 buffer = new MemoryStream2();
            try {
                InflaterStream stream = new InflaterStream(buffer,
                        0, 9);
                try {
                    stream.write(payload, 0, payload.length);
                } finally {
                    stream.dispose();
                }
                // The buffer is read only after the inner finally has disposed the stream.
                compressed = buffer.toArray();
            } finally {
                buffer.dispose();
            }
            // If deflating does not make the table smaller, the original bytes are stored. The
            // stored length then equals the original length, and that is the only case where the
            // two record lengths match.
            entry.setData(compressed.length >= length ? payload : compressed);
        }
    }

    /**
     * Holds one table's tag, original length, source offset and stored bytes, and writes its
     * directory record and its data at offsets given by the builder.
     */
    private static class TableEntry {
        /** Size of one table directory record, in bytes. */
        public static final int RECORD_SIZE = 4 * 5;
        private long tag;
        private long length;
        private long offset;
        /**
         * Either the original bytes or the compressed bytes. The builder sets this before any
         * length or write call.
         */
        private byte[] data;

        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public int getDataLength() {
            return data.length;
        }

        public long getLength() {
            return length;
        }

        /**
         * Writes five 32-bit fields in this order: the tag, the data offset, the stored length,
         * the original length and the offset taken from the source table.
         */
        public int writeRecord(final FontWriter writer,
                               final int dataOffset, final int recordOffset) {
            int offset = 0;
            offset += writer.writeUInt32(recordOffset + offset, tag);
            offset += writer
                    .writeUInt32(recordOffset + offset, (long) dataOffset);
            offset += writer
                    .writeUInt32(recordOffset + offset, (long) data.length);
            offset += writer
                    .writeUInt32(recordOffset + offset, length);
            offset += writer.writeUInt32(recordOffset + offset, this.offset);
            return RECORD_SIZE;
        }

        public int writeData(final FontWriter writer, final int dataOffset) {
            // An empty table writes nothing and returns 0, so the offset in writeTableData only
            // stays aligned.
            if (data.length == 0) {
                return 0;
            }
            writer.writeBytes(dataOffset, data, 0, data.length);
            return getDataLength();
        }
    }
}
