/*
 * Holds a quantization table as a packed info byte plus BLOCK_AREA values, builds one by scaling a
 * standard table, and reads or writes DQT segment data. Stream entry i is stored at
 * values[ZigZag.ORDER[i]], and writeTables reads entries back through the same mapping. create
 * copies standard in its own index order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.jpegcommon.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcommon.ZigZag;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class QuantTable {
    /**
     * The high nibble is the precision: 0 means one-byte entries, and any other value means
     * two-byte entries. The low nibble is the table id.
     */
    public byte info;
    public int[] values = new int[JpegConstants.BLOCK_AREA];

    public byte getPrecision() {
        return (byte) ((info & 0xff) >> 4);
    }

    public void setPrecision(byte value) {
        info = (byte) ((info & 0x0f) | ((value & 0xff) << 4));
    }

    public byte getId() {
        return (byte) (info & 0xff & 0xf);
    }

    public void setId(byte value) {
        // The id is ORed in without masking, so a value above 15 also sets precision bits.
        info = (byte) ((info & 0xff & 0xf0) | (value & 0xff));
    }

    public static QuantTable create(byte id, byte[] standard, int scale, boolean use8b) {
        QuantTable table = new QuantTable();
        table.setId(id);
        table.setPrecision((byte) 0);
        for (int i = 0; i < JpegConstants.BLOCK_AREA; i++) {
            // scale is a percentage, rounded to the nearest integer: an entry of 16 at scale 50
            // gives (800 + 50) / 100 = 8. The result is clamped to the range 1 to 32767, or capped
            // at 255 when use8b is set.
            int value = ((standard[i] & 0xff) * scale + 50) / 100;
            if (value <= 0) {
                value = 1;
            }

            if (value > 32767) {
                value = 32767;
            }

            if (use8b && value > 255) {
                value = 255;
            }
            // Any entry above 255 switches the whole table to two-byte precision. With use8b set,
            // this cannot happen.
            if (value > 255) {
                table.setPrecision((byte) 1);
            }

            table.values[i] = value & 0xffff;
        }

        return table;
    }

    public static QuantTable[] read(JpegStreamReader streamReader) {
        GenericList<QuantTable> tables = new GenericList<QuantTable>();
        int length = 0;
        int index = 0;
        int[] value = { 0 };
        streamReader.readUInt16(value);
        length = value[0];
        // The length field counts its own two bytes, so index starts at 2 and tables are read
        // until index reaches length. Each table takes 1 + BLOCK_AREA bytes at precision 0, and 1
        // + 2 * BLOCK_AREA bytes otherwise. A length of 2 or less yields an empty array.
        index = 2;
        while (index < length) {
            QuantTable table = new QuantTable();
            value[0] = 0;
            streamReader.readByte(value);
            table.info = (byte) value[0];
            index++;
            for (int i = 0; i < JpegConstants.BLOCK_AREA; i++) {
                int temp = 0;
                if ((table.getPrecision() & 0xff) == 0) {
                    value[0] = 0;
                    streamReader.readByte(value);
                    temp = value[0];
                    index++;
                } else {
                    value[0] = 0;
                    streamReader.readUInt16(value);
                    temp = value[0];
                    index += 2;
                }
                table.values[ZigZag.ORDER[i]] = temp & 0xffff;
            }
            tables.addItem(table);
        }
        return (QuantTable[]) tables.toArray(new QuantTable[0]);
    }

    static void writeTables(ByteStream stream, QuantTable[] tables) {
        stream.writeByte((byte) 0xff);
        stream.writeByte((byte) 0xdb);
        int length = 2;
        for (QuantTable table : tables) {
            // Each table adds 65 bytes, plus BLOCK_AREA times its precision, and the running sum
            // is kept to 16 bits.
            length = (65 + JpegConstants.BLOCK_AREA * ((table.getPrecision() & 0xff))) + (length & 0xffff);
            length = length & 0xffff;
        }
        stream.writeUInt16(length);
        for (QuantTable table : tables) {
            stream.writeByte((byte) table.info);
            for (int j = 0; j < JpegConstants.BLOCK_AREA; j++) {
                // At precision 0 only the low byte of each entry is written; at any other
                // precision all 16 bits are written.
                if ((table.getPrecision() & 0xff) == 0) {
                    stream.writeByte((byte) (table.values[ZigZag.ORDER[j]] & 0xff));
                } else {
                    stream.writeUInt16(table.values[ZigZag.ORDER[j]]);
                }
            }
        }
    }

}
