/*
 * Converts a WOFF font stream into an sfnt (TrueType/OpenType) stream. writeFont reads the WOFF
 * header and table directory and sorts the entries by tag. It places each table at a
 * 4-byte-aligned offset after the sfnt header and directory, then writes that header and directory
 * with byte-swapped fields. Finally it copies each table's data, inflating it with zlib when its
 * original length exceeds its compressed length. The nested classes hold the parsed fields and the
 * sort order.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.LongUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.lib.core.common.zip.ZlibStream;
import com.belvovio.signature.internal.c.a.a.g.datautil.EndianUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Comparator;

public class WoffWriter {
    /**
     * Rounds up to the next multiple of 4. Example: 13 becomes 16, and 16 stays 16.
     */
    private static int align4(int value) {
        return (value + 3) & ~3;
    }

    /**
     * Returns the largest r with 2^r ≤ n. Example: n = 10 stops the loop at r = 4 (16 > 10) and
     * returns 3. n = 0 returns -1.
     */
    private static int log2Floor(int n) {
        int r = 0;
        while (MathHelper.pow(2.0, r) <= n) {
            r++;
        }
        return r - 1;
    }

    public void writeFont(ColorSpace2 woffStream, ColorSpace2 ttfStream) {
        LittleEndianReader woff = new LittleEndianReader(woffStream);
        BinaryWriter ttf = new BinaryWriter(ttfStream);

        WoffHeader woffHeader = new WoffHeader();
        woffHeader.read(woff);
        // Read the table directory entries
        TableDirectoryEntry[] tableDirectory = new TableDirectoryEntry[woffHeader.numTables & 0xFFFF];
        for (int i = 0; i < tableDirectory.length; i++) {
            TableDirectoryEntry tableDirectoryEntry = new TableDirectoryEntry();
            tableDirectoryEntry.read(woff);

            tableDirectory[i] = tableDirectoryEntry;
        }
        // sort table directories by tag
        SystemArray.sort(SystemArray.wrap(tableDirectory), new TagComparator());
        // Calculate the offset of each table in the TTF output
        // skip over table directory
        int chunkOffset = 12 + ((int) (woffHeader.numTables & 0xFFFF) * 16);

        for (TableDirectoryEntry tableDirectoryEntry : tableDirectory) {
            // Tables are packed by their unpadded length, and the next table is aligned. Example:
            // a table at 172 with length 54 ends at 226, so the next one starts at align4(226) =
            // 228.
            int unpaddedLength = (int) (tableDirectoryEntry.originalLength & 4294967295L);

            int newOffset = align4(chunkOffset);
            tableDirectoryEntry.newOffset = newOffset;
            chunkOffset = newOffset + unpaddedLength;
        }

        // Write the new header
        ttf.writeLong(EndianUtils.swapInt64(woffHeader.flavor));
        ttf.writeShort(EndianUtils.swapUInt16(woffHeader.numTables));

        // These are the sfnt binary-search fields. Example: 10 tables give entrySelector 3,
        // searchRange 8 × 16 = 128 and rangeShift 160 - 128 = 32.
        int maxPow2 = log2Floor(woffHeader.numTables & 0xFFFF);
        int searchRange = ((1 << maxPow2) * 16);
        int rangeShift = ((int) (woffHeader.numTables & 0xFFFF) * 16) - (searchRange & 0xFFFF);

        ttf.writeShort(EndianUtils.swapUInt16(searchRange));
        ttf.writeShort(EndianUtils.swapUInt16(maxPow2));
        ttf.writeShort(EndianUtils.swapUInt16(rangeShift));
        // Write the table directories
        for (TableDirectoryEntry tableDirectoryEntry : tableDirectory) {
            ttf.writeLong(EndianUtils.swapInt64(tableDirectoryEntry.tag));
            ttf.writeLong(EndianUtils.swapInt64(tableDirectoryEntry.checksum));
            ttf.writeLong(EndianUtils.swapInt64(tableDirectoryEntry.newOffset));
            ttf.writeLong(EndianUtils.swapInt64(tableDirectoryEntry.originalLength));
        }
        // Write each chunk to the TTF
        for (TableDirectoryEntry tableDirectoryEntry : tableDirectory) {
            // Zero bytes are inserted to reach the aligned offset. This assumes the output
            // stream's position counts from the start of the sfnt data.
            int bytesNeeded = (int) ((tableDirectoryEntry.newOffset & 4294967295L) - (ttf.getBaseStream()).getPosition());
            if (bytesNeeded > 0) {
                // padding
                ttf.writeBytes(new byte[bytesNeeded]);
            }

            ttf.writeBytes(readTableData(woff, tableDirectoryEntry));
        }

        ttfStream.flush();
    }

    /**
     * Seeks to the entry's absolute offset in the WOFF stream, so tables can be read in any order.
     */
    private byte[] readTableData(LittleEndianReader reader, TableDirectoryEntry entry) {
        // The first compressedLength bytes of this chunk, interpreted as a zlib
        // file if (originalLength > compressedLength).
        (reader.getStream()).seek(entry.offset & 4294967295L, 0);

        byte[] buffer = reader.readBytes((int) (entry.compressedLength & 0xFFFFFFFFL));

        // Equal lengths mean the table was stored uncompressed, and its bytes are returned as
        // read.
        if ((entry.originalLength & 0xFFFFFFFFL) > (entry.compressedLength & 0xFFFFFFFFL)) {
            ZlibStream zlibStream = new ZlibStream(
                    new MemoryStream2(buffer),
                    1);

            byte[] zlibBuffer = new byte[(int) (entry.originalLength & 0xFFFFFFFFL)];
            int total = 0;
            // Reads repeatedly because a single read may return fewer bytes than requested. If the
            // stream ends early, the remaining bytes stay zero.
            while (total < zlibBuffer.length) {
                int n = zlibStream.read(zlibBuffer, total, zlibBuffer.length - total);
                if (n <= 0) {
                    break;
                }
                total += n;
            }
            buffer = zlibBuffer;
        }

        return buffer;
    }

    private static class WoffHeader {
        public long signature;
        public long flavor;
        public long totalLength;
        public int numTables;
        public long totalSfntSize;
        public int majorVersion;
        public int minorVersion;
        public long metaOffset;
        public long metaLength;
        public long metaOrigLength;
        public long privOffset;
        public long privLength;

        public void read(LittleEndianReader reader) {
            signature = reader.readInt64(); // 4cc ("wOFF")
            // Only the low 32 bits are compared against the WOFF signature. A mismatch throws
            // UnsupportedOperationException before anything is written.
            if ((signature & 4294967295L) != 2001684038L) {
                throw new UnsupportedOperationException("Unsupported woff signature version.");
            }
            flavor =
                    reader.readInt64(); // The "sfnt version" of the input font
            totalLength =
                    reader.readInt64(); // Total size of the WOFF file
            // The number of entries in directory of font tables
            numTables = reader.readUInt16();
            // Reserved; set to zero
            reader.readUInt16();
            // Total size needed for the uncompressed font data
            totalSfntSize = reader.readInt64();
            // Major/minor version of the WOFF file
            majorVersion = reader.readUInt16();
            minorVersion = reader.readUInt16();
            // Metadata block
            metaOffset = reader.readInt64();
            metaLength = reader.readInt64();
            // Uncompressed size of metadata block
            metaOrigLength = reader.readInt64();
            // Private data block
            privOffset = reader.readInt64();
            privLength = reader.readInt64();
        }
    }

    private static class TableDirectoryEntry {
        public long tag;
        // Offset from the beginning of WOFF file.
        public long offset;
        // Length of the compressed data.
        public long compressedLength;
        // Length of the uncompressed table
        public long originalLength;
        public long checksum;
        // Offset from beginning of TTF
        public long newOffset;

        /**
         * Fields are read in record order, so the reader ends up at the next directory entry.
         */
        public void read(LittleEndianReader reader) {
            tag = reader.readInt64();
            offset = reader.readInt64();
            compressedLength = reader.readInt64();
            originalLength = reader.readInt64();
            checksum = reader.readInt64();
        }
    }

    /**
     * Orders entries by their numeric tag value, which gives writeFont its table order.
     */
    private static class TagComparator implements Comparator {
        @Override
        public int compare(Object x, Object y) {
            TableDirectoryEntry l = TypeUtils.cast(x, TableDirectoryEntry.class);
            TableDirectoryEntry r = TypeUtils.cast(y, TableDirectoryEntry.class);
            return LongUtil.compare(l.tag, r.tag);
        }
    }
}
