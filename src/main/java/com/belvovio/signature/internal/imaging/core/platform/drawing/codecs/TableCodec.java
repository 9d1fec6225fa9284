/*
 * Reads and writes a Region2 as style, width, height, a ColorIo colour reference and stride,
 * followed by a 32-bit count and that many 32-bit values. sizeOfTable predicts the byte length
 * writeTable produces, with a base of 20 bytes for those five fixed fields.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import java.util.Arrays;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Region2;
import com.belvovio.signature.internal.binary.records.ColorIo;

public final class TableCodec {
    public static Region2 readTable(DataReader reader) {
        Region2 table = new Region2();
        table.setStyle(reader.readInt32());
        table.setWidth(reader.readInt32());
        table.setHeight(reader.readInt32());
        table.setColor(ColorIo.readColorRef(reader));
        table.setStride(reader.readInt32());

        int count = reader.readInt32();
        // A zero or negative count reads no values and leaves the points unset.
        if (count > 0) {
            table.setPoints(readInt32Array(reader, count));
        }

        return table;
    }

    /**
     * The array starts at no more than 1024 slots and doubles as needed, so memory follows the
     * entries actually read. For example, a count of 5000 grows the array through 1024, 2048 and
     * 4096, then 5000.
     */
    private static int[] readInt32Array(DataReader reader, int count) {
        int[] values = new int[Math.min(count, 1024)];
        for (int i = 0; i < count; i++) {
            if (i == values.length) {
                values = Arrays.copyOf(values, (int) Math.min((long) count, (long) values.length * 2));
            }
            values[i] = reader.readInt32();
        }
        return values;
    }

    /**
     * Example: 3 points give 20 + 16 = 36 bytes. Null or empty points give 24, matching the lone
     * zero count that writeTable emits.
     */
    public static int sizeOfTable(Region2 table) {
        int size = 20;
        int[] values = table.getPoints();
        if (values != null && values.length > 0) {
            size += (values.length + 1) * 4; // points count and points
        } else {
            size += 4; // points count
        }
        return size;
    }

    public static void writeTable(BinaryWriter writer, Region2 table) {
        writer.writeInt(table.getStyle());
        writer.writeInt(table.getWidth());
        writer.writeInt(table.getHeight());
        ColorIo.writeColorRef(writer, table.getColor());
        writer.writeInt(table.getStride());

        int[] values = table.getPoints();
        // Null and empty arrays are both written as a count of 0, and both read back with the
        // points unset.
        if (values != null && values.length > 0) {
            writer.writeInt(values.length);
            for (int i = 0; i < values.length; i++) {
                writer.writeInt(values[i]);
            }
        } else {
            writer.writeInt(0);
        }
    }
}
