/*
 * Reads big-endian ICC profile data from a Stream through a BinaryReader, byte-swapping multi-byte
 * integers and turning runs of values into float or long arrays. The constructor rewinds the
 * stream to offset 0. getPosition and setPosition act on the base stream, so callers can seek
 * between reads. The four array readers share one pattern: they start at up to 4096 elements, grow
 * through grownCapacity until the requested count is reached, and convert each raw value. finish
 * closes the reader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import java.util.Arrays;

public class IccDataReader {
    private static final int INITIAL_CAPACITY = 4096;
    private BinaryReader reader;
    
    public IccDataReader(final Stream stream) {
        stream.setPosition(0L);
        this.reader = new BinaryReader(stream);
    }
    
    public byte readByte() {
        return this.reader.readByte();
    }
    
    public int readUInt16() {
        return IccDataReader.decodeUInt16(this.reader.readUInt16());
    }
    
    public long readUInt32() {
        return IccDataReader.decodeUInt32(this.reader.readUInt32());
    }
    
    public long readUInt64() {
        return IccDataReader.decodeUInt64(this.reader.readInt64());
    }
    
    public byte[] readBytes(final int count) {
        return this.reader.readBytes(count);
    }
    
    public float[] readByteFloats(final int lengthInBytes) {
        // A zero length gives an empty array, and a negative length makes the allocation throw
        // NegativeArraySizeException; each byte is divided by 255.
        float[] floats = new float[Math.min(lengthInBytes, INITIAL_CAPACITY)];
        for (int i = 0; i < lengthInBytes; ++i) {
            if (i == floats.length) {
                // Growth happens exactly when the next index would fall off the end: for 10000
                // elements the capacity goes 4096, 8192, then 10000.
                floats = Arrays.copyOf(floats, grownCapacity(floats.length, lengthInBytes));
            }
            floats[i] = TypeConverter.castToFloat(this.readByte(), 6) / 255.0f;
        }
        return floats;
    }
    
    public float[] readUInt16Floats(final int lengthInUInt16) {
        float[] floats = new float[Math.min(lengthInUInt16, INITIAL_CAPACITY)];
        for (int i = 0; i < lengthInUInt16; ++i) {
            if (i == floats.length) {
                floats = Arrays.copyOf(floats, grownCapacity(floats.length, lengthInUInt16));
            }
            // Each 16-bit value is divided by 65535, so 0 maps to 0 and 65535 maps to 1.
            floats[i] = TypeConverter.castToFloat(this.readUInt16(), 8) / 65535.0f;
        }
        return floats;
    }
    
    public float[] readFixed16Floats(final int lengthInFixed16) {
        float[] floats = new float[Math.min(lengthInFixed16, INITIAL_CAPACITY)];
        for (int i = 0; i < lengthInFixed16; ++i) {
            if (i == floats.length) {
                floats = Arrays.copyOf(floats, grownCapacity(floats.length, lengthInFixed16));
            }
            // Each 32-bit value is treated as signed fixed point with 16 fraction bits: 98304
            // gives 1.5.
            floats[i] = TypeConverter.castToInt32(this.readUInt32(), 10) / 65536.0f;
        }
        return floats;
    }
    
    public long[] readUInt32Array(final int lengthInUInt32) {
        long[] floats = new long[Math.min(lengthInUInt32, INITIAL_CAPACITY)];
        for (int i = 0; i < lengthInUInt32; ++i) {
            if (i == floats.length) {
                floats = Arrays.copyOf(floats, grownCapacity(floats.length, lengthInUInt32));
            }
            // Values are kept unscaled as unsigned 32-bit numbers held in longs.
            floats[i] = this.readUInt32();
        }
        return floats;
    }

    // arrays grow as elements are actually read, so the declared count alone does not decide the allocation
    private static int grownCapacity(final int current, final int required) {
        // Doubling in long arithmetic cannot overflow int, and the min caps growth at the
        // requested count: current 4096 with required 5000 gives 5000.
        return (int) Math.min((long) required, 2L * current);
    }

    public void finish() {
        this.reader.close();
    }
    
    // ICC data is big-endian, so the byte order is swapped
    private static int decodeUInt16(final int value) {
        final byte[] bytes = BitConverter2.getBytesFromInt16(value);
        // The first byte of the buffer becomes the high byte of the result and the second becomes
        // the low byte.
        return TypeConverter.castToUInt16(Integer.valueOf(TypeConverter.castToInt32(Byte.valueOf(bytes[0]), 6) << 8 | TypeConverter.castToInt32(Byte.valueOf(bytes[1]), 6)), 9);
    }
    
    private static long decodeUInt32(final long value) {
        final byte[] bytes = BitConverter2.getBytesFromInt32(value);
        ArrayHelper.reverse(ArrayHelper.boxing(bytes));
        return BitConverter2.readUInt32(bytes, 0);
    }
    
    private static long decodeUInt64(final long value) {
        final byte[] bytes = BitConverter2.getBytesFromInt64(value);
        ArrayHelper.reverse(ArrayHelper.boxing(bytes));
        return BitConverter2.readInt64(bytes, 0);
    }
    
    public long getPosition() {
        // Measured in bytes from the start of the stream, the same origin the constructor rewinds
        // to.
        return this.reader.getBaseStream().getPosition();
    }
    
    public void setPosition(final long value) {
        this.reader.getBaseStream().setPosition(value);
    }
}
