/*
 * Reads profile data from an AsyncStream through a BinaryReader. It byte-swaps every 32- and
 * 64-bit value the reader returns and rebuilds 16-bit values from their bytes. The array helpers
 * build on the single-value reads and scale the results to floats. The position methods seek the
 * underlying stream directly.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class IccReader {
    private BinaryReader stream;

    public IccReader(AsyncStream stream) {
        // Rewinds the caller's stream, so every reader starts at offset 0 and the stream's own
        // position changes.
        stream.setPosition(0);
        this.stream = new BinaryReader(stream);
    }

    public byte readUInt8() {
        return stream.readByte();
    }

    public int readUInt16() {
        return toUInt16(stream.readUInt16());
    }

    public long readUInt32() {
        return toUInt32(stream.readUInt32());
    }

    public long readUInt32Alt() {
        return toUInt32Alt(stream.readUInt64());
    }

    public byte[] readBytes(int size) {
        return stream.readBytes(size);
    }

    public float[] readUnorm8Array(int size) {
        checkArraySize(size, 1);
        float[] array = new float[size];
        for (int i = 0; i < size; i++) {
            array[i] = TypeHelper.toSingle(readUInt8(), 6) / 0xFF;
        }
        return array;
    }

    public float[] readUnorm16Array(int size) {
        checkArraySize(size, 2);
        float[] array = new float[size];
        for (int i = 0; i < size; i++) {
            // Divides by 65535, so 65535 reads as 1.0 and 32768 as about 0.50001.
            array[i] = TypeHelper.toSingle(readUInt16(), 8) / 0xFFFF;
        }
        return array;
    }

    public float[] readS15Fixed16Array(int size) {
        float[] array = new float[size];
        for (int i = 0; i < size; i++) {
            // Signed 16.16 fixed point: 0x00018000 gives 1.5.
            array[i] = (float) TypeHelper.toInt32(readUInt32(), 10) / 0x10000;
        }
        return array;
    }

    public long[] readUInt32Array(int size) {
        long[] array = new long[size];
        for (int i = 0; i < size; i++) {
            array[i] = readUInt32();
        }
        return array;
    }

    public void align() {
        // Rounds up to a multiple of four: 5 becomes 8, and 8 stays 8.
        setPosition((getPosition() + 3) & ~3L);
    }

    public long getPosition() {
        return stream.getBaseStream().getPosition();
    }

    public void setPosition(long value) {
        stream.getBaseStream().setPosition(value);
    }

    private void checkArraySize(int size, int elementSize) {
        // Rejects negative sizes, and sizes whose byte count exceeds the whole stream length
        // counted from offset 0 rather than from the current position. The long product avoids int
        // overflow for large sizes.
        if (size < 0 || (long) size * elementSize > stream.getBaseStream().getLength()) {
            throw new InvalidProfileException();
        }
    }

    private static int toUInt16(int value) {
        byte[] bytes = BinaryConverter.getBytesUInt16(value);
        //reverse array
        int result = TypeHelper.toInt32(Byte.valueOf(bytes[0]), 6) << 8 | TypeHelper.toInt32(Byte.valueOf(bytes[1]), 6);
        return TypeHelper.toUInt16(Integer.valueOf(result), 9);
    }

    private static long toUInt32(long value) {
        byte[] bytes = BinaryConverter.getBytesUInt32(value);
        // Reversing the bytes and reading them back with the same converter swaps the byte order:
        // 0x11223344 becomes 0x44332211.
        DotNetArray.reverseArray(DotNetArray.wrap(bytes));
        return BinaryConverter.toUInt32(bytes, 0);
    }

    private static long toUInt32Alt(long value) {
        byte[] bytes = BinaryConverter.getBytesUInt64(value);
        DotNetArray.reverseArray(DotNetArray.wrap(bytes));
        return BinaryConverter.toInt64(bytes, 0);
    }
}
