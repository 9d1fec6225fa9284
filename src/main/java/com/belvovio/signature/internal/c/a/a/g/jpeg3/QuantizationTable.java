/*
 * Holds one JPEG quantization table: tableInfo packs the precision in its high nibble and the
 * table id in its low nibble, and table holds 64 entries in natural order. createQuantTable scales
 * a base table by a quality percentage; readQuantTables parses every table in a DQT segment;
 * writeQuantTables emits one DQT segment for a set of tables. Reading and writing both go through
 * ZigZag.order to convert between stream order and natural order. copyTo and createClone share the
 * same entry array rather than copying it.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.codecs.imaging.core.formats.jpeg4.ZigZag;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class QuantizationTable extends TypedBase
{
    /**
     * High nibble: precision, where 0 means one byte per entry and anything else two bytes; low
     * nibble: table id.
     */
    private byte tableInfo;
    private int[] table;

    public byte getTableInfo()
    {
        return tableInfo;
    }

    public int[] getTable()
    {
        return table;
    }

    /**
     * table0 supplies at least 64 base entries read as unsigned bytes; q is a percentage; sign
     * caps entries at 255, otherwise at 65535.
     */
    public static QuantizationTable createQuantTable(
            byte tableId, byte[] table0, int q, boolean sign)
    {
        QuantizationTable table = new QuantizationTable();

        table.setTableId(tableId);
        table.setPrecision((byte) 0);

        // Scale each entry by the quality percentage
        int[] quantTable = new int[64];

        for (int i = 0; i < 64; i++)
        {
            // Rounds to nearest: base 16 at q 50 gives (800 + 50) / 100 = 8; a base of 0 gives 0
            // and is raised to 1 below.
            int qTableEntry = ((table0[i] & 0xFF) * q + 50) / 100;

            // Entries must be at least 1
            if (qTableEntry <= 0)
            {
                qTableEntry = 1;
            }

            if (sign)
            {
                // Cap value to 255
                if (qTableEntry > 255)
                {
                    qTableEntry = 255;
                }
            }
            else
            {
                // Cap value to 65535
                if (qTableEntry > 0x10000 - 1)
                    qTableEntry = 0x10000 - 1;
            }
            // One entry above 255 switches the whole table to precision 1, so writeQuantTables
            // will use two bytes for every entry.
            if (qTableEntry > 255)
            {
                table.setPrecision((byte) 1);
            }

            qTableEntry &= (int) 0x0000FFFF;
            quantTable[i] = qTableEntry;
        }

        table.table = quantTable;
        return table;
    }

    /**
     * Called after the DQT marker: reads the segment length, then repeats the record of one info
     * byte plus 64 one-byte or two-byte entries until the counted bytes are used up.
     */
    public static QuantizationTable[] readQuantTables(BufferedJpegInput input)
    {
        ItemList2<QuantizationTable> result = new ItemList2<QuantizationTable>();

        // Create local array
        int[] intbuf;

        intbuf = new int[]{0};
        input.readUInt16(intbuf);
        int len = intbuf[0];

        // Last two bytes are the segment length itself
        int bytesLeft = len - 2;

        // A length of 67 leaves 65 bytes, exactly one 8-bit table; a length of 132 leaves 130, two
        // 8-bit tables.
        while (bytesLeft > 0)
        {
            QuantizationTable quantTable = new QuantizationTable();

            intbuf = new int[]{0};
            input.readByte(intbuf);
            int tableInfo = intbuf[0];
            // Precision is taken from the info byte just read, so the branch below follows this
            // record's own entry size.
            quantTable.tableInfo = (byte) tableInfo;
            bytesLeft--;

            // Read quantization table
            int[] table = new int[64];

            // Precision 0 stores one byte per entry, otherwise two
            if ((quantTable.getPrecision() & 0xFF) == 0)
            {
                // The z-th value in the stream is stored at natural position ZigZag.order[z].
                for (int z = 0; z < 64; z++)
                {
                    intbuf = new int[]{0};
                    input.readByte(intbuf);
                    int readByte = intbuf[0];
                    bytesLeft--;
                    // Keep the zigzag ordering
                    table[(int) (ZigZag.order[z])] =
                            readByte & 0xFFFF;
                }
            }
            else
            {
                for (int z = 0; z < 64; z++)
                {
                    intbuf = new int[]{0};
                    input.readUInt16(intbuf);
                    int readWord = intbuf[0];
                    bytesLeft -= 2;
                    // Keep the zigzag ordering
                    table[(int) (ZigZag.order[z])] =
                            readWord & 0xFFFF;
                }
            }

            quantTable.table = table;
            result.addItem(quantTable);
        }

        return result.toArray(
                new QuantizationTable[0]);
    }

    /**
     * All given tables go into a single DQT segment whose length is computed first.
     */
    public static void writeQuantTables(JpegOutputStream output,
                                        QuantizationTable[] tables)
    {
        output.writeByte((byte) 0xFF);
        output.writeByte((byte) 0xDB);
        int length = 2; //2 bytes are the length;
        for (QuantizationTable table : tables)
        {
            // Each table costs one info byte plus 64 entry bytes, and 64 more at precision 1: one
            // 8-bit table gives 2 + 65 = 67, one 16-bit table gives 131.
            length += 65 + 64 * (table.getPrecision() & 0xFF);
        }

        output.writeShort(length);
        for (QuantizationTable table : tables)
        {
            output.writeByte(table.tableInfo);

            int[] quantisationTable = table.table;

            // Precision 0 stores one byte per entry, otherwise two
            if ((table.getPrecision() & 0xFF) == 0)
            {
                // Reads natural position ZigZag.order[i] for the i-th output value, the inverse of
                // the mapping used when reading.
                for (int i = 0; i < 64; i++)
                {
                    // Keep the zigzag ordering
                    output.writeByte((byte) quantisationTable[
                            (int) (ZigZag.order[i])]);
                }
            }
            else
            {
                for (int i = 0; i < 64; i++)
                {
                    // Keep the zigzag ordering
                    output.writeShort(quantisationTable[
                            (int) (ZigZag.order[i])]);
                }
            }
        }
    }

    public byte getPrecision()
    {
        // Example: tableInfo 0x13 gives precision 1.
        return (byte)((tableInfo & 0xFF) >> 4);
    }

    public void setPrecision(byte value)
    {
        // Keeps the id nibble and places the value in the high nibble: id 2 with precision 1 gives
        // 0x12.
        tableInfo = (byte) ((tableInfo & 0x0F) | (value & 0xFF) << 4);
    }

    public byte getTableId()
    {
        return (byte) ((tableInfo & 0xFF) & 15);
    }

    private void setTableId(byte value)
    {
        tableInfo = (byte) (((tableInfo & 0xFF) & 360) | (value & 0xFF));
    }

    public void copyTo(QuantizationTable data)
    {
        data.tableInfo = this.tableInfo;
        data.table = this.table;
    }

    public QuantizationTable createClone()
    {
        QuantizationTable copy = new QuantizationTable();
        copyTo(copy);
        return copy;
    }

    private boolean matches(QuantizationTable c)
    {
        // Equal only when both the info byte and all entries match.
        return (c.tableInfo == tableInfo) && (ObjectUtil.arraysEqual(c.table, table));
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof QuantizationTable))
        {
            return false;
        }

        return matches((QuantizationTable) ((obj instanceof QuantizationTable) ? obj : null));
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public Object Clone()
    {
        return createClone();
    }

    @Override
    public void CloneTo(Object arg)
    {
        copyTo((QuantizationTable) arg);
    }
}
