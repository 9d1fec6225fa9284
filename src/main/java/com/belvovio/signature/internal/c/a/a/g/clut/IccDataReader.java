/*
 * Reads profile values from a ColorSpace2 stream and rewinds it to position 0 on construction, so
 * every position given to setPosition2 is absolute. Multi-byte integers come from DataReader and
 * pass through the private decode helpers, which reorder their bytes. The float and array readers
 * build on these single-value reads.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.bundled.imaging.core.system.util.ByteArrays;

import java.util.Arrays;

public class IccDataReader {
    private DataReader stream;

    public IccDataReader(ColorSpace2 iccStream) {
        iccStream.setPosition(0L);
        this.stream = new DataReader(iccStream);
    }

    public byte readByte() {
        return stream.readByte();
    }

    public int readInt() {
        return decodeShort(stream.readUInt16());
    }

    public long readUInt32() {
        return decodeUInt32(stream.readUInt32());
    }

    public long readUInt64() {
        return decodeUInt64(stream.readUInt64());
    }

    public byte[] readBytes(int byteCount) {
        return stream.readBytes(byteCount);
    }

    public float[] readUnsignedFloats(int count) {
        float[] floatValues = new float[count];
        for (int i = 0; i < count; i++) {
            // Maps each unsigned byte to 0..1, for example 0x80 to 128/255, about 0.502.
            floatValues[i] = (((int) readByte()) & 0xFF) / 255.0F;
        }
        return floatValues;
    }

    public float[] readU16Floats(int count) {
        // Allocates at most 4096 slots up front and doubles as values arrive, capped at count. For
        // count 10000 the array grows 4096, 8192, 10000 and ends exactly count long.
        float[] floatValues = new float[Math.min(count, 4096)];
        for (int i = 0; i < count; i++) {
            if (i == floatValues.length) {
                floatValues = Arrays.copyOf(floatValues,
                        (int) Math.min((long) count, 2L * floatValues.length));
            }
            floatValues[i] = readInt() / 65535.0F;
        }
        return floatValues;
    }

    public float[] readS15Floats(int count) {
        float[] floatValues = new float[count];
        for (int i = 0; i < count; i++) {
            // Each value is 16.16 fixed point, so a stored 98304 becomes 1.5.
            floatValues[i] = TypeUtils.castToInt32(readUInt32(),
                    10) / 65536.0F;
        }
        return floatValues;
    }

    public long[] readLongArray(int count) {
        long[] longValues = new long[count];
        for (int i = 0; i < count; i++) {
            longValues[i] = readUInt32();
        }
        return longValues;
    }

    private static int decodeShort(int value) {
        byte[] bytes = BitConverter2.uint16ToBytes(value);
        // bytes[0] becomes the high byte of the result and bytes[1] the low one.
        int result = (TypeUtils
                .castToInt32(bytes[0], 6)
                << 8)
                | TypeUtils.castToInt32(bytes[1], 6);
        return TypeUtils.toInt32(result, 9);
    }

    private static long decodeUInt32(long value) {
        byte[] bytes = BitConverter2.uint32ToBytes(value);
        // Reversing the four bytes before reading them back swaps the byte order of the value.
        ByteArrays.reverse(bytes);
        return BitConverter2.readUInt32(bytes, 0);
    }

    private static long decodeUInt64(long value) {
        byte[] bytes = BitConverter2.uint64ToBytes(value);
        SystemArray.reverseAll(SystemArray.wrap(bytes));
        return BitConverter2.readLong(bytes, 0);
    }

    /**
     * Goes to the underlying stream directly, so the position is counted from the stream start.
     */
    public long getPosition2() {
        return stream.getBaseStream().getPosition();
    }

    public void setPosition2(long pos) {
        stream.getBaseStream().setPosition(pos);
    }
}
