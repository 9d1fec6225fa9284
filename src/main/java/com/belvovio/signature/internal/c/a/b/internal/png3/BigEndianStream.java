/*
 * Adds big-endian integer reads and writes to an offset stream. Reads pull an exact byte count
 * through readInto and fail if fewer arrive; the bytes are then joined with the most significant
 * one first. Writes split a value into bytes in that same order and pass them to writeRange.
 */
package com.belvovio.signature.internal.c.a.b.internal.png3;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.exceptions.DataException;
import com.belvovio.signature.internal.c.a.b.internal.io.ResultMerger;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

public class BigEndianStream extends OffsetStream {
    public BigEndianStream(ResultMerger baseStream) {
        super(baseStream);
    }

    BigEndianStream(ResultMerger baseStream, boolean closeBaseStream) {
        super(baseStream, closeBaseStream);
    }

    public int closeStream() {
        byte[] temp = new byte[2];
        // A short read is an error rather than a partial value, so callers never get a number
        // built from missing bytes.
        if (readInto(temp, 0, temp.length) < temp.length) {
            throw new DataException("Could not read data.");
        }

        // Reads an unsigned 16-bit value with the first byte as the high one, e.g. bytes 0x01 0x02
        // give 258.
        int result = TypeHelper.castToUInt16(Integer.valueOf((TypeHelper.castToInt32(Byte.valueOf(temp[0]), 6) << 8) + TypeHelper.castToInt32(Byte.valueOf(temp[1]), 6)), 9);
        return result;
    }

    public int readInt32() {
        byte[] temp = new byte[4];
        if (readInto(temp, 0, temp.length) < temp.length) {
            throw new DataException("Could not read data.");
        }

        // The first byte is shifted into the top 8 bits and the last byte fills the bottom 8 bits,
        // e.g. 00 00 01 00 gives 256.
        int result = (TypeHelper.castToInt32(temp[0], 6) << 24)
                + (TypeHelper.castToInt32(temp[1], 6) << 16)
                + (TypeHelper.castToInt32(temp[2], 6) << 8)
                + TypeHelper.castToInt32(temp[3], 6);
        return result;
    }

    public void writeUInt16(int value) {
        byte[] temp = new byte[2];
        // Writes the high byte first, e.g. 0x1234 becomes 0x12 then 0x34.
        temp[0] = TypeHelper.castToByte(Integer.valueOf(TypeHelper.castToUInt16(Integer.valueOf(value), 8) >> 8 & 0xFF), 9);
        temp[1] = TypeHelper.castToByte(Integer.valueOf(TypeHelper.castToInt32(Integer.valueOf(value), 8) & 0xFF), 9);

        writeRange(temp, 0, temp.length);
    }

    public void writeUInt32(long value) {
        byte[] temp = new byte[4];
        // Each byte is the value shifted down by 24, 16, 8 or 0 bits and masked with 0xFF, so
        // 0x0A0B0C0D is written as 0A 0B 0C 0D.
        temp[0] = TypeHelper.castToByte(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(value), 10) >> 24), 10) & 0xFFL), 10)), 10);
        temp[1] = TypeHelper.castToByte(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(value), 10) >> 16), 10) & 0xFFL), 10)), 10);
        temp[2] = TypeHelper.castToByte(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(value), 10) >> 8), 10) & 0xFFL), 10)), 10);
        temp[3] = TypeHelper.castToByte(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(value), 10) & 0xFFL), 10)), 10);

        writeRange(temp, 0, temp.length);
    }
}
