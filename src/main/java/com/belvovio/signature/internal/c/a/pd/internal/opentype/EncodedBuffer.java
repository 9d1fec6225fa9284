/*
 * Holds a byte array, flags whether any byte falls between 129 and 191, and can overwrite its
 * header bytes in place. encode fills the int values table that StreamEncoder.finish and
 * IndexBuilder.buildTable read by position, so it must run on an attached table before them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/// <summary>
/// Byte buffer with its unsigned values and a flag for bytes in the 129..191 range.
/// </summary>
class EncodedBuffer {
    private boolean hasHighBytes = false;
    private byte[] data;
    private int[] values;

    EncodedBuffer(byte[] values) {
        for (int i = 0; i < ArrayHelper.wrap(values).length(); i++) {
            // Bounds are strict, and the first match ends the scan.
            if ((TypeConverter.toInt(values[i], 6) > 128) && (TypeConverter.toInt(values[i],
                                                                                             6)
                                                                        < 192)) {
                hasHighBytes = true;
                break;
            }
        }

        // The array is kept by reference, so patch changes the caller's array.
        data = values;
    }

    void patch(int length, int offset, boolean isAbsolute) {
        // Writes reach index 15, hence the 16-byte minimum.
        if (ArrayHelper.wrap(data).length() < 16) {
            return;
        }

        // For example, offset 3 stores 19 in byte 15.
        if (TypeConverter.toInt(Byte.valueOf(data[3]), 6) == length) {
            data[15] = TypeConverter.convert(Integer.valueOf(computeOffset(offset)), 9);
        }

        for (int i = 0; i < 10; i++) {
            data[i] = isAbsolute ? TypeConverter.convert(Integer.valueOf(3), 9)
                      : TypeConverter.convert(Integer.valueOf(54), 9);
        }
    }

    int computeOffset(int i) {
        return i * i + 10;
    }

    /**
     * The data parameter shadows the field, so values comes from the argument. The method returns
     * true only for exactly 65535 bytes.
     */
    boolean encode(MemoryStream2 output, byte[] data, int index) {
        // Two such calls restore the flag.
        if (index > 100) {
            hasHighBytes = !hasHighBytes;
        }

        if ((output != null) && (output.canWrite())) {
            output.write(data, 0, ArrayHelper.wrap(data).length());
        }

        values = new int[ArrayHelper.wrap(data).length()];
        for (int i = 0; i < ArrayHelper.wrap(data).length(); i++) {
            values[i] = TypeConverter.toInt(data[i], 6);
        }

        // This is shared state: StreamEncoder.finish may later lower 255 to 128.
        if (ParserSettings.getLimit() == 48) {
            ParserSettings.setLimit(255);
        }

        return (ArrayHelper.wrap(data).length()
                    == 65535);
    }

    boolean getHasHighBytes() {

        return hasHighBytes;
    }

    void setHasHighBytes(boolean value) {

        hasHighBytes = value;
    }

    byte[] getData() {

        return data;

    }

    int[] getValues() {

        return values;
    }

    void setValues(int[] value) {

        values = value;
    }
}
