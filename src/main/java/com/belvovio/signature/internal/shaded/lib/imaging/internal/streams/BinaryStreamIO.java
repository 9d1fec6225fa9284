/*
 * Reads and writes numbers, chars and arrays of them on a StreamContainer, converting between
 * values and bytes with a ByteOrder2 chosen at construction (by default, ByteOrderConverter's
 * default order). Every scalar and array element passes through one shared 8-byte scratch buffer.
 * Reads fill it via fillScratch and convert from it; writes convert into it and write it out, so
 * one instance must not be used from several threads at once. A value read at the very end of the
 * stream is converted from zeroed bytes, while a value cut short by the end throws IOException.
 * Array reads stop quietly once hasMoreData turns false.
 */
package com.belvovio.signature.internal.shaded.lib.imaging.internal.streams;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.byteorder.ByteOrderConverter.ByteOrder2;

import java.util.Arrays;

public class BinaryStreamIO {

    /**
     * Reads advance this container's position, and hasMoreData compares that position with its
     * length.
     */
    private final StreamContainer stream;

    private final ByteOrder2 byteOrder;
    /**
     * Eight bytes fit the widest value, a 64-bit long or double; shorter values use only its first
     * bytes.
     */
    private final byte[] scratch = new byte[8];

    public BinaryStreamIO(StreamContainer stream) {
        this.stream = stream;
        byteOrder = ByteOrderConverter.getDefaultByteOrder();
    }

    public BinaryStreamIO(StreamContainer stream, ByteOrder2 byteOrder) {
        this.stream = stream;
        this.byteOrder = byteOrder;
    }

    public byte readByte() {
        return (byte) stream.readByte();
    }

    /**
     * Each scalar read fills exactly the value's width in scratch (2 bytes here) and then converts
     * from offset 0 in the chosen byte order.
     */
    public short readInt16() {
        fillScratch(2);
        return byteOrder.toInt16(scratch, 0);
    }

    public int readUInt16() {
        fillScratch(2);
        return byteOrder.toUInt16(scratch, 0);
    }

    public char readChar() {
        fillScratch(2);
        return byteOrder.toChar(scratch, 0);
    }

    public int readInt32() {
        fillScratch(4);
        return byteOrder.toInt32(scratch, 0);
    }

    public long readUInt32() {
        fillScratch(4);
        return byteOrder.toUInt32(scratch, 0);
    }

    public long readInt64() {
        fillScratch(8);
        return byteOrder.toInt64(scratch, 0);
    }

    public long readUInt64() {
        fillScratch(8);
        return byteOrder.toUInt64(scratch, 0);
    }

    public float readSingle() {
        fillScratch(4);
        return byteOrder.toSingle(scratch, 0);
    }

    public double readDouble() {
        fillScratch(8);
        return byteOrder.toDouble(scratch, 0);
    }

    /**
     * End-of-stream handling follows readFully: zeroed range at a clean end, IOException after a
     * partial read.
     */
    public void readBytes(byte[] buffer, int offset, int count) {
        readFully(buffer, offset, count);
    }

    /**
     * Array reads check hasMoreData before each element; once the position reaches the length, the
     * loop stops and gives no count of elements stored. For example, with 4 bytes left, a request
     * for 4 shorts stores 2 and leaves output[offset + 2] onward unchanged.
     */
    public void readInt16Array(short[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(2);
            output[offset++] = byteOrder.toInt16(scratch, 0);
        }
    }

    public void readUInt16Array(int[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(2);
            output[offset++] = byteOrder.toUInt16(scratch, 0);
        }
    }

    public void readInt32Array(int[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(4);
            output[offset++] = byteOrder.toInt32(scratch, 0);
        }
    }

    public void readCharArray(char[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(2);
            output[offset++] = byteOrder.toChar(scratch, 0);
        }
    }

    public void readUInt32Array(long[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(4);
            output[offset++] = byteOrder.toUInt32(scratch, 0);
        }
    }

    public void readInt64Array(long[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(8);
            output[offset++] = byteOrder.toInt64(scratch, 0);
        }
    }

    public void readUInt64Array(long[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(8);
            output[offset++] = byteOrder.toUInt64(scratch, 0);
        }
    }

    public void readSingleArray(float[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(4);
            output[offset++] = byteOrder.toSingle(scratch, 0);
        }
    }

    public void readDoubleArray(double[] output, int offset, int count) {
        for (int i = 0; i < count; i++) {
            if (!hasMoreData()) {
                break;
            }

            fillScratch(8);
            output[offset++] = byteOrder.toDouble(scratch, 0);
        }
    }

    /**
     * True while the position is strictly below the length, so it is false exactly at the end.
     */
    public boolean hasMoreData() {
        return stream.getPosition() < stream.getLength();
    }

    /**
     * Writes also go through scratch, so even a single byte overwrites whatever a previous read
     * left there.
     */
    public void writeByte(byte value) {
        scratch[0] = value;
        stream.write(scratch, 0, 1);
    }

    /**
     * Each scalar write converts into the first bytes of scratch and writes exactly that many (2
     * here).
     */
    public void writeInt16(short value) {
        byteOrder.fromInt16(value, scratch, 0);
        stream.write(scratch, 0, 2);
    }

    public void writeUInt16(int value) {
        byteOrder.fromUInt16(value, scratch, 0);
        stream.write(scratch, 0, 2);
    }

    public void writeInt32(int value) {
        byteOrder.fromInt32(value, scratch, 0);
        stream.write(scratch, 0, 4);
    }

    public void writeChar(char value) {
        byteOrder.fromChar(value, scratch, 0);
        stream.write(scratch, 0, 2);
    }

    public void writeUInt32(long value) {
        byteOrder.fromUInt32(value, scratch, 0);
        stream.write(scratch, 0, 4);
    }

    public void writeInt64(long value) {
        byteOrder.fromInt64(value, scratch, 0);
        stream.write(scratch, 0, 8);
    }

    public void writeUInt64(long value) {
        byteOrder.fromUInt64(value, scratch, 0);
        stream.write(scratch, 0, 8);
    }

    public void writeSingle(float value) {
        byteOrder.fromSingle(value, scratch, 0);
        stream.write(scratch, 0, 4);
    }

    public void writeDouble(double value) {
        byteOrder.fromDouble(value, scratch, 0);
        stream.write(scratch, 0, 8);
    }

    public void writeBytes(byte[] buffer, int offset, int count) {
        stream.write(buffer, offset, count);
    }

    /**
     * Array writes do no end or bounds check of their own. Offset advances one element per value
     * and each element is written separately, so 3 shorts give 6 bytes in 3 writes.
     */
    public void writeInt16Array(short[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromInt16(values[offset++], scratch, 0);
            stream.write(scratch, 0, 2);
        }
    }

    public void writeUInt16Array(int[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromUInt16(values[offset++], scratch, 0);
            stream.write(scratch, 0, 2);
        }
    }

    public void writeInt32Array(int[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromInt32(values[offset++], scratch, 0);
            stream.write(scratch, 0, 4);
        }
    }

    public void writeCharArray(char[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromChar(values[offset++], scratch, 0);
            stream.write(scratch, 0, 2);
        }
    }

    public void writeUInt32Array(long[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromUInt32(values[offset++], scratch, 0);
            stream.write(scratch, 0, 4);
        }
    }

    public void writeInt64Array(long[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromInt64(values[offset++], scratch, 0);
            stream.write(scratch, 0, 8);
        }
    }

    public void writeUInt64Array(long[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromUInt64(values[offset++], scratch, 0);
            stream.write(scratch, 0, 8);
        }
    }

    public void writeSingleArray(float[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromSingle(values[offset++], scratch, 0);
            stream.write(scratch, 0, 4);
        }
    }

    public void writeDoubleArray(double[] values, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byteOrder.fromDouble(values[offset++], scratch, 0);
            stream.write(scratch, 0, 8);
        }
    }

    /**
     * Loops because a read may return fewer bytes than asked: position counts bytes already in
     * scratch and bytesCount the bytes still missing. For example, asking for 4 bytes, a read of 3
     * then a read of 1 leaves position 4 and ends the loop.
     */
    private void fillScratch(int bytesCount) {
        int position = 0;
        do {
            // Passes the remaining count and the next free index so partial reads land one after
            // another.
            int bytesRead = stream.read(scratch, position, bytesCount);
            if (bytesRead == -1) {
                if (position != 0) {
                    // At the end after a partial value, the unread tail is zeroed before throwing,
                    // so scratch keeps no stale bytes from an earlier value.
                    Arrays.fill(scratch, position, scratch.length, (byte) 0);

                    throw new IOException("Unexpected end of stream!");
                }
                // At the end before any byte, scratch is cleared and the loop ends without an
                // error, so the caller converts an all-zero scratch.
                Arrays.fill(scratch, (byte) 0);
                break;
            }

            bytesCount -= bytesRead;
            position += bytesRead;
        } while (bytesCount > 0);
    }

    /**
     * Works like fillScratch but fills the caller's buffer from offset. At the end of the stream
     * before any byte, the whole requested range is zeroed without an error; after a partial read,
     * the unfilled part is zeroed and IOException is thrown.
     */
    private void readFully(byte[] buffer, int offset, int count) {
        int position = 0;
        do {
            int bytesRead = stream.read(buffer, offset + position, count);
            if (bytesRead == -1) {
                if (position != 0) {
                    // Because count has already shrunk by the bytes read, offset + position +
                    // count is exactly the end of the requested range.
                    Arrays.fill(buffer, offset + position, offset + position + count, (byte) 0);

                    throw new IOException("Unexpected end of stream!");
                }
                Arrays.fill(buffer, offset, offset + count, (byte) 0);
                break;
            }

            count -= bytesRead;
            position += bytesRead;
        } while (count > 0);
    }

}
