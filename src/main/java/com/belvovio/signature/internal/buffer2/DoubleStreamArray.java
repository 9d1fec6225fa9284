/*
 * Stores double elements as 8-byte encodings in a Stream, converting them through
 * ByteOrderConverter and a per-instance scratch buffer. The synchronized methods keep scratch
 * consistent across callers, and the inner lock on syncRootOf(stream) keeps each seek together
 * with its read or write. When copyBlock gets no source array, it writes the value field count
 * times.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class DoubleStreamArray extends ElementAccessor {
    /**
     * The scratch buffer is per instance.
     */
    private final byte[] scratch = new byte[8];
    private double value;

    public DoubleStreamArray() {
    }

    public DoubleStreamArray(double value) {
        this.value = value;
    }

    public synchronized Double readBoxed(Stream stream, long offset) {
        synchronized (syncRootOf(stream)) {
            stream.setPosition(offset);
            stream.read(scratch, 0, 8);
            return ByteOrderConverter.Converter.readDouble(scratch, 0);
        }
    }

    @Override
    public synchronized void writeBlock(Stream stream, long offset, Object values, int valueOffset, int count) {
        // Reads count consecutive 8-byte values from offset and decodes each into doubles while
        // advancing valueOffset; data flows from the stream into the array.
        double[] doubles = (double[]) values;
        synchronized (syncRootOf(stream)) {
            stream.setPosition(offset);
            while (count-- > 0) {
                stream.read(scratch, 0, 8);
                doubles[valueOffset++] = ByteOrderConverter.Converter.readDouble(scratch, 0);
            }
        }
    }

    /**
     * Encodes into scratch before taking the stream lock; the method-level lock keeps scratch
     * unchanged until the write.
     */
    public synchronized void writeElement(Double value, Stream stream, long position) {
        ByteOrderConverter.Converter.writeDouble(value, scratch, 0);

        synchronized (syncRootOf(stream)) {
            stream.setPosition(position);
            stream.write(scratch, 0, 8);
        }
    }

    @Override
    public synchronized void copyBlock(Object src_values, long srcOffset, long count, Stream stream, long dstPosition) {
        double[] values = (double[]) src_values;

        // The fill value is encoded once here, so the loop below rewrites scratch only when a
        // source array is present.
        if (values == null) {
            ByteOrderConverter.Converter.writeDouble(value, scratch, 0);
        }

        synchronized (syncRootOf(stream)) {
            stream.setPosition(dstPosition);
            long correct = 0;
            // Each pass writes one 8-byte element; with a source array, srcOffset (cast to int)
            // picks the element, e.g. srcOffset 3 and count 2 write values[3] and then values[4].
            while (correct < count) {
                if (values != null) {
                    ByteOrderConverter.Converter.writeDouble(values[(int) srcOffset], scratch, 0);
                }
                stream.write(scratch, 0, 8);

                correct++;
                srcOffset++;
            }
        }
    }

    @Override
    public int getElementSize() {
        return 8;
    }

    public ElementAccessor<Double> withValue(Double value) {
        return new DoubleStreamArray(value);
    }

    @Override
    public ElementAccessor withBoxedValue(Object value) {
        return withValue((Double) value);
    }

    @Override
    public void writeBoxed(Object value, Stream stream, long position) {
        writeElement((Double) value, stream, position);
    }

    @Override
    public Object readElement(Stream baseStream, long position) {
        return readBoxed(baseStream, position);
    }
}
