package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.shaded.graphics.core.engine.jpegutil.ZigZag;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Represents a JFIF quantization table.
 */
public class QuantizationTable
{
    /**
     * Gets or sets the table precision.
     * @return the value.
     */
    public byte getPrecision() {
        return (byte)((this.precisionAndIndex & 255) >> 4);
    }

    public void setPrecision(byte value) {
        this.precisionAndIndex = (byte)(this.precisionAndIndex & 15 | (value & 255) << 4);
    }

    /**
     * Gets or sets the table index.
     * @return the value.
     */
    public byte getIndex() {
        return (byte)(this.precisionAndIndex & 255 & 15);
    }

    public void setIndex(byte value) {
        this.precisionAndIndex = (byte)(this.precisionAndIndex & 255 & 240 | value & 255);
    }

    /**
     * Precision and index of the table.
     */
    public byte precisionAndIndex;

    /**
     * Coefficients of the table.
     */
    public int[] coefficients = new int[CodecLimits.blockSize];

    /**
     * Creates this instance from the specified.
     *
     * @param index    The index.
     * @param values      The values.
     * @param factor     The factor.
     * @param force8Bit if set to {@code true}, the values are limited to 255.
     * @return QuantizationTable.
     */
    public static QuantizationTable create(byte index, byte[] values, int factor, boolean force8Bit) {
        QuantizationTable table = new QuantizationTable();

        table.setIndex(index);
        table.setPrecision((byte)0);

        for (int i = 0; i < CodecLimits.blockSize; i++) {
            // Scale the value.
            int value = ((values[i] & 255) * factor + 50) / 100;

            // Ensure we are still in valid range.
            if (value <= 0) {
                value = 1;
            }

            if (value > 32767) {
                value = 32767;
            }

            // If we are forcing 8-bit, we need to clamp further.
            if (force8Bit && value > 255) {
                value = 255;
            }
            if (value > 255) {
                table.setPrecision((byte)1);
            }

            table.coefficients[i] = value & 65535;
        }

        return table;
    }

    /**
     * Reads a quantization table stream.
     *
     * @param s The stream to read.
     * @return The array with the tables found in the specified stream.
     */
    public static QuantizationTable[] read(HuffmanReader s) {
        // We can have multiple quantization tables.
        ItemList2<QuantizationTable> tables = new ItemList2<QuantizationTable>();

        // Read marker length.
        int[] markerLengthHolder = {0};
        s.readUnsignedShort(markerLengthHolder);
        int markerLength = markerLengthHolder[0];
        int length = 2;
        while (length < markerLength)
        {
            QuantizationTable table = new QuantizationTable();

            // Read precision and index.
            int[] header = {0};
            s.readUnsignedByte(header);
            table.precisionAndIndex = (byte)header[0];

            length++;

            // Read coefficients.
            for (int i = 0; i < CodecLimits.blockSize; i++) {
                int value;
                if ((table.getPrecision() & 255) == 0) {
                    int[] holder = {0};
                    s.readUnsignedByte(holder);
                    value = holder[0];

                    length++;
                }
                else {
                    int[] holder = {0};
                    s.readUnsignedShort(holder);
                    value = holder[0];

                    length += 2;
                }

                table.coefficients[ZigZag.order[i]] = value & 65535;
            }

            tables.addItem(table);
        }

        return (QuantizationTable[]) tables.toArray(new QuantizationTable[0]);
    }

    /**
     * Write the quantization tables using the specified stream.
     *
     * @param writer The writer to use for serialization.
     * @param tables The quantization tables to write.
     */
    static void write(WordWriter writer, QuantizationTable[] tables) {
        writer.writeByte((byte)255);

        writer.writeByte((byte)219);

        // Determine marker length.
        int markerLength = 2;
        for (QuantizationTable table : tables) {
            markerLength = (65 + CodecLimits.blockSize * (table.getPrecision() & 255) + (markerLength & 65535)) & 65535;
        }

        // Write marker length.
        writer.writeWord(markerLength);

        // Write tables
        for (QuantizationTable table : tables) {
            // Write precision and index.
            writer.writeByte(table.precisionAndIndex);

            // Write coefficients.
            for (int i = 0; i < CodecLimits.blockSize; i++) {
                if ((table.getPrecision() & 255) == 0) {
                    writer.writeByte((byte)(table.coefficients[ZigZag.order[i]] & 255));
                }
                else {
                    writer.writeWord(table.coefficients[ZigZag.order[i]]);
                }
            }
        }
    }
}
