/*
 * Rebuilds an sfnt font from a WOFF stream. It reads the 44-byte header and the table directory,
 * orders the entries by tag and places each table at a 4-byte-aligned offset. It then writes the
 * offset table, the directory and the decompressed table data. Table data is fetched by seeking in
 * the input, so the input must be seekable, and offsets are compared with the output stream's
 * position, so the output must start at position 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.woff;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.compression2.InflateStream;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.c.a.s.internal.paths.FontDataWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Comparator;

public class WoffConverter
{
    /**
     * One directory entry, read as five consecutive 32-bit values in the order the fields are
     * declared.
     */
    private static class WoffTableEntry
    {
        public long tag;
        public long offset;
        public long compLength;
        public long origLength;
        public long checksum;

        // This value is not from file, it is calculated from orig lengths of preceding tables.
        public long outOffset;

        public final void read(FontDataReader reader)
        {
            tag = reader.readUInt32();
            offset = reader.readUInt32();
            compLength = reader.readUInt32();
            origLength = reader.readUInt32();
            checksum = reader.readUInt32();
        }
    }

    private static class woff_header
    {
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

        public final void readHeader(FontDataReader reader)
        {
            signature = reader.readUInt32();
            // Any other signature throws NotSupportedException before any further field is read.
            if ((signature & 0xFFFFFFFFL) != 0x774F4646)
            {
                throw new NotSupportedException("Unsupported woff signature version.");
            }

            flavor = reader.readUInt32();

            length = reader.readUInt32();

            numTables = reader.readUInt16();
            reader.readUInt16(); // reserved
            totalSfntSize = reader.readUInt32();

            majorVersion = reader.readUInt16();
            minorVersion = reader.readUInt16();

            metaOffset = reader.readUInt32();
            metaLength = reader.readUInt32();
            metaOrigLength = reader.readUInt32();
            privOffset = reader.readUInt32();
            privLength = reader.readUInt32();
        }
    }

    private static int alignTo4(int offset)
    {
        // Rounds up to a multiple of 4, e.g. 5 and 8 both give 8.
        return ((offset + 3) & (~3));
    }

    // Returns the largest exponent e with 2^e <= x, or -1 when x < 1.
    private static int floorLog2(int x)
    {
        int i = 0;
        while (MathUtil.pow(2.0, i) <= x)
        {
            i++;
        }
        return i - 1;
    }

    public final void convert(Stream2 input, Stream2 output)
    {
        FontDataReader reader = new FontDataReader(input);
        BinaryWriter writer = new BinaryWriter(output);

        woff_header woffHeader = new woff_header();
        woffHeader.readHeader(reader);

        // Read table entries
        WoffTableEntry[] tables = new WoffTableEntry[woffHeader.numTables];
        for (int i = 0; i < tables.length; i++)
        {
            WoffTableEntry table = new WoffTableEntry();
            table.read(reader);
            tables[i] = table;
        }

        // Sort tables & set offsets
        SystemArray.sort(tables, new TableTagComparator());
        // Table data starts after the 12-byte offset table and 16 bytes per directory entry. For
        // example, 10 tables give 172; if the first table has origLength 7, it sits at 172 and the
        // next one at alignTo4(179) = 180.
        int prevoffset = 12 + (woffHeader.numTables & 0xFFFF) * 16;
        for (WoffTableEntry table : tables)
        {
            table.outOffset = alignTo4(prevoffset) & 0xFFFFFFFFL;
            prevoffset = alignTo4(prevoffset) + (int)table.origLength;
        }

        // Write OpenType header
        writer.write(FontDataWriter.writeUInt32(woffHeader.flavor));
        writer.write(FontDataWriter.writeUInt16(woffHeader.numTables));
        // Holds the exponent e = floor(log2(numTables)). For 10 tables e = 3, so the three fields
        // written are 128, 3 and 160 - 128 = 32.
        int searchRange = floorLog2(woffHeader.numTables & 0xFFFF);
        searchRange &= 0xFFFF;

        writer.write(FontDataWriter.writeUInt16((1 << searchRange) * 16 & 0xFFFF));

        writer.write(FontDataWriter.writeUInt16(searchRange));

        writer.write(FontDataWriter.writeUInt16((woffHeader.numTables & 0xFFFF) * 16 - ((1 << searchRange) * 16 & 0xFFFF) & 0xFFFF));

        // Write table directory
        for (WoffTableEntry table : tables)
        {
            writer.write(FontDataWriter.writeUInt32(table.tag));
            writer.write(FontDataWriter.writeUInt32(table.checksum));
            writer.write(FontDataWriter.writeUInt32(table.outOffset));
            writer.write(FontDataWriter.writeUInt32(table.origLength));
        }

        // Write tables
        for (WoffTableEntry table : tables)
        {
            // Offsets were assigned in this same sorted order, so when each earlier table wrote
            // origLength bytes the gap is just alignment padding. If the position is already at or
            // past the offset, nothing is written.
            int writerPos = (int)(table.outOffset - writer.getStream().getPosition());
            if (writerPos > 0)
            {
                writer.write(new byte[writerPos]);
            }
            writer.write(readTableData(reader, table));
        }

        output.flush();
    }

    private static byte[] readTableData(FontDataReader reader, WoffTableEntry table)
    {
        // Read stored table data
        reader.getStream().seek(table.offset & 0xFFFFFFFFL, 0);
        byte[] tableData = reader.readBytes((int)table.compLength);

        // Compressed
        if ((table.origLength & 0xFFFFFFFFL) > (table.compLength & 0xFFFFFFFFL))
        {
            InflateStream decompressor = new InflateStream(new MemoryStream2(tableData), 1);
            tableData = new byte[(int)table.origLength];
            int total = 0;
            // Reads until origLength bytes are filled; if the decompressor stops early, the
            // remaining bytes stay zero.
            while (total < tableData.length)
            {
                int n = decompressor.read(tableData, total, tableData.length - total);
                if (n <= 0)
                {
                    break;
                }
                total += n;
            }
        }
        return tableData;
    }

    private static class TableTagComparator implements Comparator<WoffTableEntry>
    {
        @Override
        public int compare(WoffTableEntry x, WoffTableEntry y)
        {
            // Ascending tag order fixes both the directory order and the order in which table data
            // is laid out.
            return LongConverter.compare(x.tag, y.tag);
        }
    }
}
