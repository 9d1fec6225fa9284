/*
 * Converts a WOFF font stream into a plain sfnt font stream. convert reads the WOFF header and
 * table directory, sorts the entries by tag, and lays out 4-byte-aligned offsets after a 12-byte
 * header and 16 bytes per directory entry. It then writes that header and directory and copies
 * each table, inflating it when it is stored compressed. Each entry carries its computed
 * outputOffset from the layout pass to the writing passes, so the sort must come before the
 * layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitUtils;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DeflateStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.Comparator;

public class WoffConverter {
    // Rounds up to the next multiple of 4.
    private static int align4(int value) {
        return (value + 3) & ~3;
    }

    /**
     * Largest n with 2^n <= i: 12 gives 3, 16 gives 4, and 0 gives -1.
     */
    private static int floorLog2(int i) {
        int n = 0;
        while (MathHelper.pow(2.0, n) <= i) {
            n++;
        }
        n--;
        return n;
    }

    public void convert(Stream in, Stream out) {
        BinaryReader r = new BinaryReader(in);
        BinaryWriter2 w = new BinaryWriter2(out);

        WoffHeader woffHeader = new WoffHeader();
        woffHeader.read(r);

        // numTables is masked to 16 bits, so at most 65535 entries are read.
        TableDirectoryEntry[] tableDirectory = new TableDirectoryEntry[woffHeader.numTables & 0xFFFF];
        for (int i = 0; i < tableDirectory.length; i++) {
            TableDirectoryEntry entry = new TableDirectoryEntry();
            entry.read(r);
            tableDirectory[i] = entry;
        }

        // sfnt directories are kept in tag order for binary search, and the layout below follows
        // this order.
        ArrayHelper.sort(ArrayHelper.wrap(tableDirectory), new TagComparer());

        long streamLength = in.getLength();
        // First table follows the offset table and directory: with 10 tables, 12 + 10 * 16 = 172.
        int offset = 12 + ((woffHeader.numTables & 0xFFFF) * 16);
        for (TableDirectoryEntry entry : tableDirectory) {
            // The masks read the fields as unsigned 32-bit values.
            long origLength = entry.origLength & 0xFFFFFFFFL;
            long compLength = entry.compLength & 0xFFFFFFFFL;
            long tableOffset = entry.offset & 0xFFFFFFFFL;
            // Rejects entries whose stored data is longer than the table or runs past the end of
            // the input.
            if (compLength > origLength || tableOffset + compLength > streamLength) {
                throw new IllegalArgumentException("Invalid woff table directory entry.");
            }
            // Example: offset 173 aligns to 176, and a 50-byte table moves the next offset to 226,
            // which aligns to 228.
            int aligned = align4(offset);
            // aligned < offset catches int wrap-around in align4; the second test keeps every
            // offset within int range.
            if (aligned < offset || (long) aligned + origLength > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Invalid woff table directory entry.");
            }
            entry.outputOffset = aligned;
            offset = aligned + (int) origLength;
        }
        w.write(BitUtils.reverseBytes(woffHeader.flavor));
        int numTables = woffHeader.numTables;
        w.write(BitUtils.reverseUnsignedShort(numTables));

        int searchRange;
        int entrySelector;
        int rangeShift;
        // For 10 tables: entrySelector 3, searchRange 8 * 16 = 128, rangeShift 160 - 128 = 32.
        entrySelector = floorLog2(numTables & 0xFFFF);
        searchRange = (1 << entrySelector) * 16;
        rangeShift = ((numTables & 0xFFFF) * 16) - (searchRange & 0xFFFF);
        w.write(BitUtils.reverseUnsignedShort(searchRange));
        w.write(BitUtils.reverseUnsignedShort(entrySelector));
        w.write(BitUtils.reverseUnsignedShort(rangeShift));

        for (TableDirectoryEntry entry : tableDirectory) {
            w.write(BitUtils.reverseBytes(entry.tag));
            w.write(BitUtils.reverseBytes(entry.checksum));
            w.write(BitUtils.reverseBytes(entry.outputOffset));
            w.write(BitUtils.reverseBytes(entry.origLength));
        }

        for (TableDirectoryEntry entry : tableDirectory) {
            // Zero bytes fill the gap from the current output position up to the table's aligned
            // offset, such as 2 bytes between 226 and 228.
            int pad = (int)((entry.outputOffset & 0xFFFFFFFFL) - w.getStream().getPosition());
            if (pad > 0) {
                w.write(new byte[pad]);
            }
            w.write(readTableData(r, entry));
        }
        out.flush();
    }

    private byte[] readTableData(BinaryReader r, TableDirectoryEntry entry) {
        // Reads compLength bytes starting at the entry's offset in the input.
        r.getStream().seek(entry.offset & 0xFFFFFFFFL, 0);
        byte[] tableData = r.readBytes((int)(entry.compLength & 0xFFFFFFFFL));
        // A table stored shorter than its original length is compressed.
        if ((entry.origLength & 0xFFFFFFFFL) > (entry.compLength & 0xFFFFFFFFL)) {
            DeflateStream dfs = new DeflateStream(new MemoryStream2(tableData), 1);
            byte[] buf = new byte[(int)(entry.origLength & 0xFFFFFFFFL)];
            int total = 0;
            // A single read may return fewer bytes than asked, so reading repeats until the buffer
            // is full; if the stream ends early the rest of buf stays zero.
            while (total < buf.length) {
                int n = dfs.read(buf, total, buf.length - total);
                if (n <= 0) {
                    break;
                }
                total += n;
            }
            tableData = buf;
        }
        return tableData;
    }

    private static class WoffHeader {
        public long signature;
        public long flavor;
        public long length;
        public int numTables;
        public long totalSfntSize;
        public int majorVersion;
        public int minorVersion;
        public long metaOffset;
        public long metaLength;
        public long metaOrigLength;
        public long privOffset;
        public long privLength;

        public void read(BinaryReader r) {
            signature = r.readLong();

            // Only the low 32 bits of the value read must match the WOFF signature; anything else
            // throws before any other field is read.
            if((signature & 0xFFFFFFFFL) != 0x774F4646L) {
                throw new UnsupportedOperationException("Unsupported woff signature version.");
            }

            flavor = r.readLong();
            length = r.readLong();
            numTables = r.readInt32();
            // reserved
            r.readInt32();
            totalSfntSize = r.readLong();
            majorVersion = r.readInt32();
            minorVersion = r.readInt32();
            metaOffset = r.readLong();
            metaLength = r.readLong();
            metaOrigLength = r.readLong();
            privOffset = r.readLong();
            privLength = r.readLong();
        }
    }

    private static class TagComparer implements Comparator<TableDirectoryEntry> {
        @Override
        public int compare(TableDirectoryEntry a, TableDirectoryEntry b) {
            return UInt32Helper.compare(a.tag, b.tag);
        }
    }

    /**
     * One WOFF table directory entry; outputOffset is not read but set by convert's layout pass,
     * then written into the sfnt directory and used to pad the output.
     */
    private static class TableDirectoryEntry {
        public long tag;
        public long offset;
        public long compLength;
        public long origLength;
        public long checksum;
        public long outputOffset;

        public void read(BinaryReader r) {
            tag = r.readLong();
            offset = r.readLong();
            compLength = r.readLong();
            origLength = r.readLong();
            checksum =  r.readLong();
        }
    }
}
