/*
 * Reads ICC profile data from an AsyncStream through a BinaryReader, turning the stream's raw
 * integers into big-endian values and converting normalized and fixed-point integers into floats.
 * The constructor rewinds the stream to 0, so positions given to setPosition are absolute offsets
 * from the start of the profile. Position is read and set on the reader's base stream, which lets
 * IccProfile jump to tag offsets between reads.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;

public class IccDataReader {
    private BinaryReader stream;

    public IccDataReader(AsyncStream inputStream) {
        inputStream.setPosition(0L);
        this.stream = new BinaryReader(inputStream);
    }

    public final byte readByte() {
        return this.stream.readByte();
    }

    public final int readUInt16() {
        return swapUInt16(this.stream.readUInt16());
    }

    public final long readUInt32() {
        return swapUInt32(this.stream.readUInt32());
    }

    public final long readInt64() {
        return swapInt64(this.stream.readUInt64());
    }

    public final byte[] readBytes(int byteCount) {
        return this.stream.readBytes(byteCount);
    }

    /**
     * Scales each unsigned byte into [0, 1]: 255 gives 1.0 and 128 gives about 0.502.
     */
    public final float[] readUInt8Floats(int count) {
        float[] values = new float[count];

        for (int i = 0; i < count; i++) {
            values[i] = (this.readByte() & 0xFF)
                / 255.0F;
        }

        return values;
    }

    /**
     * Same scaling for 16-bit values: 65535 gives 1.0 and 32768 gives about 0.5.
     */
    public final float[] readUInt16Floats(int count) {
        float[] values = new float[count];

        for (int i = 0; i < count; i++) {
            values[i] = (this.readUInt16() & 0xFFFF)
                / 65535.0F;
        }

        return values;
    }

    public final float[] readS15Fixed16Floats(int count) {
        float[] res = new float[count];

        for (int i = 0; i < count; i++) {
            // The int cast makes the top bit a sign bit for s15Fixed16: 0x00018000 is 98304 /
            // 65536 = 1.5, while 0xFFFF0000 is -65536 / 65536 = -1.0.
            res[i] = (int)this.readUInt32() / 65536.0F;
        }

        return res;
    }

    public final long[] readUInt32Array(int count) {
        long[] values = new long[count];

        for (int i = 0; i < count; i++) {
            values[i] = this.readUInt32();
        }

        return values;
    }

    public final void align() {
        // Rounds the position up to the next multiple of 4: 5 becomes 8, and 8 stays 8.
        this.setPosition((this.getPosition() + 3) & ~3L);
    }

    // ICC data is big-endian; the helpers below reverse the byte order of the raw values
    private static int swapUInt16(int input) {
        byte[] bytes = BinaryConverter.getBytesUInt16(input);
        // bytes[0] becomes the high byte and bytes[1] the low byte of the result.
        return (int)((((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF)) & 0xffff);
    }

    private static long swapUInt32(long input) {
        byte[] bytes = BinaryConverter.getBytesUInt32(input);
        DotNetArray.reverseArray(DotNetArray.wrap(bytes));
        return (long)BinaryConverter.toUInt32(bytes, 0);
    }

    private static long swapInt64(long input) {
        byte[] bytes = BinaryConverter.getBytesUInt64(input);
        DotNetArray.reverseArray(DotNetArray.wrap(bytes));
        return BinaryConverter.toInt64(bytes, 0);
    }

    public final long getPosition() {
        return this.stream.getBaseStream().getPosition();
    }

    public final void setPosition(long value) {
        this.stream.getBaseStream().setPosition(value);
    }
}
