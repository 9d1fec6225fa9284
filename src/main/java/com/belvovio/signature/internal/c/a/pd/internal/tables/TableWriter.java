/*
 * Packs a font's tables into one buffer laid out as a 44-byte header, a 20-byte directory record
 * per table, and then the table bytes, each padded to a 4-byte boundary. write first turns every
 * table, in ascending tag order, into an entry holding its tag, original length, checksum and
 * stored bytes. It sizes the buffer from those entries, then writes header, directory and data one
 * after another, each step returning how many bytes it used so the next starts right after it.
 * Directory offsets and data positions are both computed with align4 from the same starting point,
 * which keeps them in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tables;

import com.belvovio.signature.internal.c.a.pd.internal.compression.ZlibStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class TableWriter {

    protected boolean compressed = false;
    private static final long magic = 2001684038L; // 'wOFF'
    private static final int HEADER_SIZE = 0x2c;

    public com.belvovio.signature.internal.c.a.pd.internal.data.WritableData write(com.belvovio.signature.internal.c.a.pd.internal.font.Font font) {
        List<TableWriter.Entry> entries = readEntries(font);

        // Example with two tables stored as 5 and 6 bytes: 44 + 2 * 20 + 16 = 100 bytes.
        int totalSize = HEADER_SIZE + entryTableSize(entries) + dataSize(entries);

        com.belvovio.signature.internal.c.a.pd.internal.data.WritableData writer = com.belvovio.signature.internal.c.a.pd.internal.data.WritableData.create(totalSize);

        int pos = 0;
        pos += writeHeader(writer, pos, entries, font.getVersion(), totalSize, highWord(font), lowWord(font));
        pos += writeEntryData(writer, pos, entries);
        pos += writeData(writer, pos, entries);

        return writer;
    }

    private static int highWord(com.belvovio.signature.internal.c.a.pd.internal.font.Font font) {
        // Upper 16 bits of the head table's fontRevision; lowWord below takes the lower 16.
        return (((com.belvovio.signature.internal.c.a.pd.internal.core.FontHeaderTable) font
                .getTable(com.belvovio.signature.internal.c.a.pd.internal.font.Tag.head)).fontRevision() >> 16) & 0xffff;
    }

    private static int lowWord(com.belvovio.signature.internal.c.a.pd.internal.font.Font font) {
        return ((com.belvovio.signature.internal.c.a.pd.internal.core.FontHeaderTable) font
                .getTable(com.belvovio.signature.internal.c.a.pd.internal.font.Tag.head)).fontRevision() & 0xffff;
    }

    private static int align4(int i) {
        // Rounds up to a multiple of 4: 0 stays 0, 5 becomes 8, 8 stays 8.
        return (i + 0x3) & ~0x3;
    }

    private static int entryTableSize(List<TableWriter.Entry> entries) {
        return entries.size() * TableWriter.Entry.RECORD_SIZE;
    }

    private static int dataSize(List<TableWriter.Entry> entries) {
        int total = 0;
        // Padding is added after every entry including the last, as writeData does; lengths 5 and
        // 6 give align4(5) = 8, then align4(8 + 6) = 16.
        for (TableWriter.Entry entry : entries)
            total = align4(total + entry.getLength());
        return total;
    }

    private static int writeHeader(com.belvovio.signature.internal.c.a.pd.internal.data.WritableData writer, int pos, List<TableWriter.Entry> entries, int version, int length, int high, int low) {
        int currentPos = pos;

        currentPos += writer.writeUInt32(currentPos, magic);
        currentPos += writer.writeUInt32(currentPos, (long) version);
        // length is the whole buffer size that write computed, header included.
        currentPos += writer.writeUInt32(currentPos, (long) length);

        // number of tables
        currentPos += writer.writeUInt16(currentPos, entries.size());
        // reserved
        currentPos += writer.writeUInt16(currentPos, 0);
        // total size of the uncompressed font
        currentPos += writer.writeUInt32(currentPos, (long) (totalSize(entries) + directorySize(entries)));
        // major and minor version
        currentPos += writer.writeUInt16(currentPos, 1);
        currentPos += writer.writeUInt16(currentPos, 1);
        // metadata offset, length and original length
        currentPos += writer.writeUInt32(currentPos, 0L);
        currentPos += writer.writeUInt32(currentPos, 0L);
        currentPos += writer.writeUInt32(currentPos, 0L);
        // private data offset and length
        currentPos += writer.writeUInt32(currentPos, 0L);
        currentPos += writer.writeUInt32(currentPos, 0L);

        // The fields above are three 32-bit words, two 16-bit fields, one word, two 16-bit fields
        // and five words, 36 + 8 = 44 bytes, which is why the fixed HEADER_SIZE can be returned.
        return HEADER_SIZE;
    }

    private static int directorySize(List<TableWriter.Entry> entries) {
        // A 12-byte table directory plus 16 bytes per table, added to totalSize for the
        // uncompressed-size header field; with 3 tables this is 60.
        return 12 + 16 * entries.size();
    }

    private static int totalSize(List<TableWriter.Entry> entries) {
        int total = 0;
        // Sums original rather than stored lengths with the same padding rule as dataSize;
        // originals of 10 and 20 give 12, then 32.
        for (TableWriter.Entry entry : entries)
            total = align4((total + (int) entry.getOriginalLength()));
        return total;
    }

    private static int writeEntryData(com.belvovio.signature.internal.c.a.pd.internal.data.WritableData writer, int pos, List<TableWriter.Entry> entries) {
        int currentPos = pos;

        // The first table starts right after the directory. Since the header is 44 bytes and
        // records are 20, this position is already a multiple of 4 and align4 leaves it unchanged.
        int offset = align4(pos + entryTableSize(entries));
        for (TableWriter.Entry entry : entries) {
            currentPos += entry.writeRecord(writer, offset, currentPos);
            // Advances by the padded stored length, exactly as writeData advances, so each
            // record's offset names where its bytes are written.
            offset = align4(offset + entry.getLength());
        }

        return entryTableSize(entries);
    }

    private static int writeData(com.belvovio.signature.internal.c.a.pd.internal.data.WritableData writer, int pos, List<TableWriter.Entry> entries) {
        int offset = align4(pos);
        for (TableWriter.Entry entry : entries)
            offset = align4(offset + entry.writeData(writer, offset));
        // Returns the span written including padding, which equals dataSize for the same entries.
        return offset - pos;
    }

    /**
     * One table as it will be written. Tag, checksum and original length come from the font, while
     * data holds the bytes actually stored, compressed or not, so getLength can be smaller than
     * originalLength.
     */
    private static class Entry {
        private long tag;
        private long originalLength;
        private long checksum;
        private byte[] data;

        public static final int RECORD_SIZE = 20;

        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setOriginalLength(int originalLength) {
            this.originalLength = originalLength;
        }

        public void setChecksum(long checksum) {
            this.checksum = checksum;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public int getLength() {
            return data.length;
        }

        public long getOriginalLength() {
            return originalLength;
        }

        public int writeRecord(com.belvovio.signature.internal.c.a.pd.internal.data.WritableData writer, int offset, int pos) {
            int currentPos = pos;
            currentPos += writer.writeUInt32(currentPos, tag);
            currentPos += writer.writeUInt32(currentPos, (long) offset);
            currentPos += writer.writeUInt32(currentPos, (long) data.length);
            currentPos += writer.writeUInt32(currentPos, this.originalLength);
            currentPos += writer.writeUInt32(currentPos, this.checksum);
            return RECORD_SIZE;
        }

        public int writeData(com.belvovio.signature.internal.c.a.pd.internal.data.WritableData writer, int offset) {
            // An empty table writes nothing and returns 0, so the next table starts at the same
            // offset.
            if (data.length == 0)
                return 0;

            writer.writeBytes(offset, data, 0, data.length);

            return getLength();
        }
    }

    private List<TableWriter.Entry> readEntries(com.belvovio.signature.internal.c.a.pd.internal.font.Font font) {
        List<TableWriter.Entry> entries = new LinkedList<TableWriter.Entry>();

        // Copying the table map into a TreeMap makes iteration follow ascending tag order, so
        // directory records come out sorted by tag.
        TreeMap<Integer, com.belvovio.signature.internal.c.a.pd.internal.table.Table> tables = new TreeMap<Integer, com.belvovio.signature.internal.c.a.pd.internal.table.Table>(font.getTableMap());
        for (int tag : tables.keySet()) {
            com.belvovio.signature.internal.c.a.pd.internal.table.Table table = font.getTable(tag);

            TableWriter.Entry entry = new TableWriter.Entry();
            entry.setTag(tag);
            entry.setOriginalLength(table.dataLength());
            entry.setChecksum(table.checksum());

            readData(entry, table);

            entries.add(entry);
        }

        return entries;
    }

    private void readData(TableWriter.Entry entry, com.belvovio.signature.internal.c.a.pd.internal.table.Table table) {
        int length = table.dataLength();

        byte[] buffer = new byte[length];
        table.getReadableData().readBytes(0, buffer, 0, buffer.length);

        // Tables are stored raw only when the compressed flag is set and the table is under 100
        // bytes or has the keptUncompressed tag; every other table goes through zlib below.
        if (compressed && (length < 100 || table.getTag() == com.belvovio.signature.internal.c.a.pd.internal.font.Tag.keptUncompressed)) {
            entry.setData(buffer);
        } else {
            byte[] compressedBuffer = null;
            MemoryStream2 ms = new MemoryStream2();
            try {
                ZlibStream zlib = new ZlibStream(ms, 0, 9);
                try {
                    zlib.write(buffer, 0, buffer.length);
                } finally {
                    if (zlib != null)
                        zlib.dispose();
                }
                // The bytes are taken from the memory stream only after the zlib stream has been
                // disposed.
                compressedBuffer = ms.toArray();
            } finally {
                if (ms != null)
                    ms.dispose();
            }
            // the compressed form is kept only when it is smaller
            entry.setData(compressedBuffer.length >= buffer.length ? buffer : compressedBuffer);
        }
    }

}
