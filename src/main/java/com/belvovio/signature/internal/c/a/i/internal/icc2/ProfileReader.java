/*
 * Reads ICC profile fields from a Stream through a BinaryReader, starting at position 0.
 * Multi-byte integers pass through decode helpers that rearrange their bytes before returning
 * them. The array readers turn raw integers into floats: 8-bit and 16-bit values are scaled into
 * [0, 1], and s15Fixed16 values are divided by 65536. getPosition and seek act on the underlying
 * stream, so tag parsers can record a position and jump to offsets, while the reader keeps no
 * position of its own.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.endian.ByteSwapper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

public class ProfileReader {
    private BinaryReader reader;

    public ProfileReader(Stream stream) {
        // Rewinds before wrapping, so parsing starts at the first byte whatever position the
        // caller left the stream at.
        stream.setPosition(0);
        this.reader = new BinaryReader(stream);
    }

    public byte readByte() {
        return this.reader.readByte();
    }

    public int readUInt16() {
        return decodeUInt16(this.reader.readUInt16());
    }

    public long readUInt32() {
        return decodeUInt32((long)this.reader.readUInt32());
    }

    public long readUInt64() {
        return decodeUInt64(this.reader.readUInt64());
    }

    public byte[] readBytes(int count) {
        return this.reader.readBytes(count);
    }

    public float[] readUInt8Array(int count) {
        float[] result = new float[count];

        for (int i = 0; i < (int)count; ++i) {
            // Masking with 0xFF makes the byte unsigned, so 0xFF reads as 1.0 instead of a
            // negative value, and 0x80 reads as about 0.502.
            result[i] = (float)((int)(this.readByte()) & 0xFF) / 255.0f;
        }

        return result;
    }

    /**
     * A negative count throws ProfileException2; for count 10000 the array starts at 4096, doubles
     * to 8192 at index 4096 and is capped at 10000 at index 8192.
     */
    public float[] readUInt16Array(int count) {
        if (count < 0) {
            throw new ProfileException2();
        }

        // grow the array as values are read so that a declared count larger
        // than the stream fails on reading instead of on allocation
        float[] result = new float[Math.min(count, 4096)];

        for (int i = 0; i < (int)count; ++i) {
            if (i == result.length) {
                result = Arrays.copyOf(result, (int)Math.min((long)count, (long)result.length * 2));
            }
            result[i] = (float)(readUInt16()) / 65535.0f;
        }

        return result;
    }

    public float[] readS15Fixed16Array(int count) {
        float[] result = new float[count];

        for (int i = 0; i < (int)count; ++i) {
            // Each 32-bit value is divided by 65536, so 98304 reads as 1.5 and 65536 as 1.0.
            result[i] = (float)(TypeHelper.castToInt(Long.valueOf(readUInt32()), 10)) / 65536.0f;
        }

        return result;
    }

    public long[] readUInt32Array(int count) {
        long[] result = new long[count];

        for (int i = 0; i < (int)count; ++i) {
            result[i] = readUInt32();
        }

        return result;
    }

    public void alignStream() {
        this.reader.align();
    }

    private static int decodeUInt16(int value) {
        byte[] bytes = BitConverter2.getBytes((int)(value));
        // Rebuilds the 16-bit value with bytes[0] of the converted int as the high byte and
        // bytes[1] as the low byte.
        return TypeHelper.convertToInt(Integer.valueOf(TypeHelper.castToInt(Byte.valueOf(bytes[0]), 6) << 8
                | TypeHelper.castToInt(Byte.valueOf(bytes[1]), 6)), 9);
    }

    private static long decodeUInt32(long value) {
        byte[] bytes = BitConverter2.getBytes((long)(value));
        // The value's bytes go through ByteSwapper.swap before being read back as an unsigned
        // 32-bit number.
        ByteSwapper.swap(bytes);
        return BitConverter2.toUInt32(bytes, 0);
    }

    private static long decodeUInt64(long value) {
        byte[] bytes = BitConverter2.getBytes3((long)(value));
        // reverseArray is applied to the wrapped bytes, which are then read back as a 64-bit
        // value.
        BaseArray.reverseArray(BaseArray.wrapArray(bytes));
        return BitConverter2.toInt64(bytes, 0);
    }

    /**
     * Positions are offsets in the underlying stream that the BinaryReader also reads from, so a
     * seek moves where the next read starts.
     */
    public long getPosition() {
        return this.reader.getBaseStream().getPosition();
    }

    public void seek(long position) {
        this.reader.getBaseStream().setPosition(position);
    }
}
