/*
 * Reads big-endian profile data from a stream. The constructor rewinds the stream, and each
 * multi-byte read reverses the byte order of the value BinaryReader returns. The array readers
 * turn raw integers into floats once checkAvailable confirms enough data remains. getPosition and
 * setPosition move the underlying stream, which is how tags and elements are reached by offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class IccReader {
    public IccReader(Stream stream) {
        stream.setPosition(0);
        this.binaryReader = new BinaryReader(stream);
    }

    public byte readUInt8() {
        return (byte) (this.binaryReader.readByte() & 0xff);
    }

    public int readUInt16() {
        return swapUInt16(this.binaryReader.readUInt16());
    }

    public long readUInt32() {
        return swapUInt32(this.binaryReader.readUInt32());
    }

    public long readUInt64() {
        return swapUInt64(this.binaryReader.readUInt64());
    }

    public byte[] readBytes(int length) {
        return this.binaryReader.readBytes(length);
    }

    public float[] readNormalizedUInt8Array(int length) {
        this.checkAvailable(length, 1);
        float[] res = new float[length];
        for (int i = 0; i < length; i++) {
            // 8-bit values are mapped onto 0..1 by dividing by 255, so 0 gives 0.0 and 255 gives
            // 1.0.
            res[i] = (this.readUInt8() & 0xff) / 255.0f;
        }

        return res;
    }

    public float[] readNormalizedUInt16Array(int length) {
        this.checkAvailable(length, 2);
        float[] res = new float[length];
        for (int i = 0; i < length; i++) {
            res[i] = (this.readUInt16() & 0xffff) / 65535.0f;
        }

        return res;
    }

    public float[] readS15Fixed16Array(int length) {
        this.checkAvailable(length, 4);
        float[] res = new float[length];
        for (int i = 0; i < length; i++) {
            // The cast to int makes the 32-bit value signed before it is divided by 65536:
            // 0x00018000 gives 1.5 and 0xFFFF0000 gives -1.0.
            res[i] = (int) (this.readUInt32() & 0xffffffffL) / 65536.0f;
        }

        return res;
    }

    public long[] readUInt32Array(int length) {
        this.checkAvailable(length, 4);
        long[] res = new long[length];
        for (int i = 0; i < length; i++) {
            res[i] = this.readUInt32();
        }

        return res;
    }

    public void close() {
        this.binaryReader.close();
    }

    // the requested entries must fit into the remaining profile data
    private void checkAvailable(int length, int entrySize) {
        // A negative count, such as a 32-bit count above the int range after a cast to int, is
        // rejected.
        if (length < 0) {
            throw new InvalidProfileException();
        }
        Stream baseStream = this.binaryReader.getBaseStream();
        long remaining = baseStream.getLength() - baseStream.getPosition();
        // The product is formed in long, so a huge count times 4 cannot wrap around. For example,
        // 100 two-byte entries with 150 bytes left need 200 bytes and throw before any array is
        // allocated.
        if ((long) length * entrySize > remaining) {
            throw new InvalidProfileException();
        }
    }

    // profile data is big-endian
    private static int swapUInt16(int t) {
        byte[] tBytes = BitConverter2.getBytesFromInt16(t);
        // Recombines the two bytes with the first byte as the high byte.
        return (int) ((tBytes[0] & 0xff) << 8 | tBytes[1] & 0xff);
    }

    private static long swapUInt32(long t) {
        byte[] tBytes = BitConverter2.getBytesFromInt32(t);
        ArrayHelper.reverse(ArrayHelper.fromArray(tBytes));
        return BitConverter2.readUInt32(tBytes, 0);
    }

    private static long swapUInt64(long t) {
        byte[] tBytes = BitConverter2.getBytesFromInt64(t);
        ArrayHelper.reverse(ArrayHelper.fromArray(tBytes));
        return BitConverter2.readInt64(tBytes, 0);
    }

    public long getPosition() {
        return this.binaryReader.getBaseStream().getPosition();
    }

    public void setPosition(long value) {
        this.binaryReader.getBaseStream().setPosition(value);
    }

    private BinaryReader binaryReader;
}
