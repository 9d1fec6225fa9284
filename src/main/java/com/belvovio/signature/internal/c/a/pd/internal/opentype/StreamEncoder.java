/*
 * Stores a payload in an output stream, keeps low and high marker bytes and a growing name buffer,
 * and compares the output with a table buffer. attachTable must supply the table, with its values
 * already filled by EncodedBuffer.encode, before finish or applyMarker read it. counter moves
 * through the constructor, advance and finish.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/// <summary>
/// Collects payload bytes and a name buffer, tracking low and high marker bytes.
/// </summary>
class StreamEncoder {
    private MemoryStream2 output = new MemoryStream2();
    private byte low = TypeConverter.convert(Integer.valueOf(0), 9);
    private byte high = TypeConverter.convert(Integer.valueOf(255), 9);
    private byte[] transformed;
    private int counter = 0;
    private MemoryStream2 nameBuffer = new MemoryStream2();
    private EncodedBuffer source;
    private EncodedBuffer table;

    StreamEncoder(EncodedBuffer buffer, byte[] payload, boolean flag, boolean strict) {
        // When flag differs from strict, payload needs at least two bytes to replace the defaults
        // 0 and 255.
        if (flag != strict) {
            low = payload[0];
            high = payload[1];
        }

        output.write(payload, 0, ArrayHelper.wrap(payload).length());

        if (checkHeader(payload)) {
            counter = 10;
        }

        if (!buffer.getHasHighBytes()) {
            buffer.computeOffset(0);
        }

        source = buffer;
    }

    boolean checkHeader(byte[] payload) {
        transformed = new byte[ArrayHelper.wrap(payload).length()];
        int index = 0;

        for (index = 0; index < ArrayHelper.wrap(payload).length(); index++) {
            // Keeps only the top bit and sets bit 1, e.g. 0xC5 becomes 0x82 and 0x41 becomes 0x02.
            transformed[index] = TypeConverter.convert(Integer.valueOf(TypeConverter.toInt(Byte.valueOf(payload[index]), 6)
                                         & 0x80), 9);
            transformed[index] = TypeConverter.convert(Integer.valueOf(TypeConverter.toInt(Byte.valueOf(transformed[index]), 6)
                                         | 2), 9);
        }

        return (TypeConverter.toInt(Byte.valueOf(transformed[0]), 6)
                    & TypeConverter.toInt(Byte.valueOf(TypeConverter.convert(Integer.valueOf(8), 9)), 6)) == 8;
    }

    boolean appendName(byte[] input, String name) {
        byte[] buffer = EncodingHelper.getDefault().getBytes(name);
        nameBuffer.write(buffer, 0, ArrayHelper.wrap(buffer).length());

        advance();

        // The length is cumulative over all calls, so later names see earlier bytes.
        return nameBuffer.getLength() < 16L;
    }

    EncodedBuffer attachTable(int[] source, EncodedBuffer target) {
        // The returned buffer is the one from the constructor, not target.
        table = target;
        return this.source;
    }

    void finish(boolean active) {
        if (active) {
            low = TypeConverter.convert(Integer.valueOf(0), 9);
        }

        if (output.getLength() > 0L) {
            // For example, 10 bytes give num 6, so indices 9 down to 4 are checked, and the table
            // values must cover the last index.
            int num = TypeConverter.toInt(output.getLength(), 11) / 2 + 1;
            byte[] values = output.toArray();

            // After EncodedBuffer.encode, a limit of 48 goes to 255 and then to 128 here.
            if (ParserSettings.getLimit() == 255) {
                ParserSettings.setLimit(128);
            }

            // walks the output backwards, comparing each byte with the table value at the same position
            int index = ArrayHelper.wrap(values).length() - 1;

            for (int index2 = 0; index2 < num; index2++) {
                if (TypeConverter.toInt(Byte.valueOf(values[index]), 6) == 255) {
                    counter++;
                }

                if (TypeConverter.toInt(Byte.valueOf(values[index]), 6)
                        != TypeConverter
                        .toInt(Byte.valueOf(TypeConverter.convert(Integer.valueOf(table.getValues()[index]), 9)), 6)) {
                    ParserSettings.setMode(128);
                }

                index--;
            }
        }
    }

    void applyMarker(String file, boolean useDefaultMask) {
        int[] rows = new IndexBuilder(this).buildTable(TypeConverter.toLong(Integer.valueOf(5), 9),
                TypeConverter.toLong(Integer.valueOf(5), 9));

        // rows[9] holds a byte only when the output has at least 18 bytes. With 10 to 17 bytes it
        // is 0, so high becomes 0.
        if (ArrayHelper.wrap(rows).length() >= 10) {
            high = TypeConverter.convert(Integer.valueOf(rows[9]), 9);
        }
    }

    private void advance() {
        // Starting from 0, calls give 5 and then 10, after which counter stays put until finish
        // changes it. A header hit starts it at 10.
        if (counter != 10) {
            counter += 5;
        }
        // Byte arithmetic wraps, so 0 goes to -1.
        low--;
    }

    MemoryStream2 getOutput() {
        return output;
    }

    byte getLow() {
        return low;
    }

    byte getHigh() {
        return high;
    }

    MemoryStream2 getNameBuffer() {
        return nameBuffer;
    }

    EncodedBuffer getSource() {
        return source;
    }

    EncodedBuffer getTable() {
        return table;
    }
}
