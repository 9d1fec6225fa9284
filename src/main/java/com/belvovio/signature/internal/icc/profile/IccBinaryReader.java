/*
 * Reads profile data as byte-reordered integers and scaled float arrays on top of a BinaryReader.
 * Each multi-byte read takes the wrapped reader's value and reorders its bytes in a decode helper
 * before returning it. The position calls act on the wrapped stream, so seeking and reading share
 * one cursor.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Binary reader with decoder of values
 */
public class IccBinaryReader {
    private BinaryReader reader;

    /**
     * Rewinds the stream to 0 first, so reading always starts at the stream's beginning whatever
     * position the caller left it at.
     */
    public IccBinaryReader(Stream stream) {
        stream.setPosition(0L);
        reader = new BinaryReader(stream);
    }

    public byte readByte() {
        return reader.readByte();
    }

    public int readUInt16() {
        return decodeUInt16(reader.readUInt16());
    }

    public long readUInt32() {
        return decodeUInt32(reader.readUInt32());
    }

    public long readUInt64() {
        return decodeUInt64(reader.readUInt64());
    }

    public byte[] readBytes(int count) {
        return reader.readBytes(count);
    }

    public float[] readFixed8Array(int count) {
        float[] result = new float[count];
        for (int k = 0; k < count; k++) {
            // The converted byte is divided by 255, so 128 gives about 0.502.
            result[k] = TypeHelper.fixedValue(readByte(), 6) / (float) 255;
        }
        return result;
    }

    public float[] readFixed16Array(int count) {
        float[] result = new float[count];
        for (int k = 0; k < count; k++) {
            // Divided by 65535, so 65535 gives 1.0 and 32768 about 0.500008.
            result[k] = TypeHelper.fixedValue(readUInt16(), 8) / (float) 65535;
        }
        return result;
    }

    public float[] readFixed32Array(int count) {
        float[] result = new float[count];
        for (int k = 0; k < count; k++) {
            // Divided by 65536, so the low 16 bits act as the fraction: 65536 gives 1.0 and 98304
            // gives 1.5.
            result[k] = TypeHelper.unwrapValue(Long.valueOf(readUInt32()), 10) / (float) 65536;
        }
        return result;
    }

    public long[] readUInt32Array(int count) {
        long[] values = new long[count];
        for (int i = 0; i < count; i++) {
            values[i] = readUInt32();
        }
        return values;
    }

    private static int decodeUInt16(int value) {
        byte[] b = ByteConverter.getBytes(value);
        // Rebuilds the value with b[0] as the high byte and b[1] as the low byte of what
        // ByteConverter.getBytes returned, so bytes 0x12, 0x34 give 0x1234.
        return TypeHelper.toSignedInt(Integer.valueOf(TypeHelper.unwrapValue(Byte.valueOf(b[0]), 6) << 8 | TypeHelper.unwrapValue(Byte.valueOf(b[1]), 6)), 9);
    }

    private static long decodeUInt32(long value) {
        byte[] b = ByteConverter.getUInt32Bytes(value);
        // Reversing the bytes before reading them back swaps the byte order, so bytes 01 02 03 04
        // are read as 04 03 02 01.
        SystemArray.reverse(SystemArray.wrap(b));

        return ByteConverter.readUInt32(b, 0);
    }

    private static long decodeUInt64(long value) {
        byte[] b = ByteConverter.getUInt64Bytes(value);
        SystemArray.reverse(SystemArray.wrap(b));

        return ByteConverter.readInt64(b, 0);
    }

    public long getPosition() {
        return reader.getBaseStream().getPosition();
    }

    public void setPosition(long value) {
        reader.getBaseStream().setPosition(value);
    }
}
