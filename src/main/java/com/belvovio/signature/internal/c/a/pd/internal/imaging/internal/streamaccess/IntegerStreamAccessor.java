/*
 * Reads and writes 32-bit ints at byte offsets of a BaseStream, either singly or as a run of
 * consecutive values, encoding them through Int64Encoder.converter into one 4-byte scratch buffer.
 * The buffer is shared by all calls, so every method that fills or reads it is synchronized on the
 * accessor. Stream work also runs under getSyncRoot(stream), which keeps each seek joined to its
 * read or write. The Object-typed read and write delegate to the boxed Integer methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess;

import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.encoding.Int64Encoder;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class IntegerStreamAccessor extends ImageSizeBlock {

    /**
     * A single scratch slot shared across calls; the synchronized methods stop two threads from
     * overwriting each other's bytes.
     */
    private final byte[] buffer = new byte[4];

    public synchronized Integer readBoxedInteger(BaseStream stream, long offset) {
            synchronized (getSyncRoot(stream)) {
                    stream.setPosition(offset);
                    stream.read(buffer, 0, 4);
                    return Int64Encoder.converter.readInt(buffer, 0);
            }
    }

    public synchronized int readInt(BaseStream stream, long offset) {
            synchronized (getSyncRoot(stream)) {
                    stream.setPosition(offset);
                    stream.read(buffer, 0, 4);
                    return Int64Encoder.converter.readInt(buffer, 0);
            }
    }

    /**
     * Fills ints[offset] through ints[offset + size - 1] from consecutive 4-byte values starting
     * at position; with size 0 it only seeks.
     */
    @Override
    public synchronized void readValues(BaseStream stream, long position, Object data, int offset, int size) {
            int[] ints = (int[]) data;
            synchronized (getSyncRoot(stream)) {
                    stream.setPosition(position);

                    for (int i = 0; i < size; i++) {
                            stream.read(buffer, 0, 4);
                            ints[offset++] = Int64Encoder.converter.readInt(buffer, 0);
                    }
            }
    }

    public synchronized void writeBoxedInteger(Integer value, BaseStream stream, long offset) {
            // The value is encoded into the buffer first, outside the stream lock, since only the
            // positioning and writing touch the stream.
            Int64Encoder.converter.writeInt(value, buffer, 0);
            synchronized (getSyncRoot(stream)) {
                    stream.setPosition(offset);
                    stream.write(buffer, 0, 4);
            }
    }

    public synchronized void writeInt(int value, BaseStream stream, long offset) {
            Int64Encoder.converter.writeInt(value, buffer, 0);
            synchronized (getSyncRoot(stream)) {
                    stream.setPosition(offset);
                    stream.write(buffer, 0, 4);
            }
    }

    /**
     * The index argument selects the first array element and offset gives how many are written;
     * for example index 5, offset 2 writes ints[5] then ints[6] as 8 bytes from position onward,
     * and offset 0 writes nothing.
     */
    @Override
    public synchronized void writeValues(Object data, long index, long offset, BaseStream stream, long position) {
            int[] ints = (int[]) data;
            // without a source array zeros are written
            if (ints == null) {
                    buffer[0] = (byte)0;
                    buffer[1] = (byte)0;
                    buffer[2] = (byte)0;
                    buffer[3] = (byte)0;
            }

            synchronized (getSyncRoot(stream)) {
                    stream.setPosition(position);
                    for (long i = 0; i < offset; i++) {
                            if (ints != null) {
                                    // The running index is a long but arrays take int, so it is
                                    // narrowed each iteration.
                                    int j = (int)index;
                                    Int64Encoder.converter.writeInt(ints[j], buffer, 0);
                            }

                            stream.write(buffer, 0, 4);
                            index++;					
                    }
            }
    }

    /**
     * Matches the four bytes that every read and write in this accessor moves.
     */
    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public void write(Object obj, BaseStream stream, long offset) {
        // Casting means a non-Integer argument throws ClassCastException.
        writeBoxedInteger((Integer) obj, stream, offset);
    }

    @Override
    public Object read(BaseStream stream, long offset) {
        return readBoxedInteger(stream, offset);
    }    
}
