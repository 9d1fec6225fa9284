/*
 * Stores float elements as 4-byte encodings in a Stream, converting them through
 * ByteOrderConverter and a per-instance scratch buffer. The synchronized methods protect scratch,
 * and the inner lock on syncRootOf(stream) keeps each seek paired with its read or write.
 * readBoxed and readFloat decode one element, writeBlock reads a run into an array, and copyBlock
 * writes from an array or repeats the value field when the array is null.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class FloatStreamArray extends ElementAccessor {
    /**
     * The scratch buffer is per instance.
     */
    private final byte[] scratch = new byte[4];
    private float value;

    public FloatStreamArray() {
    }

    public FloatStreamArray(float value) {
        this.value = value;
    }

    public synchronized Float readBoxed(Stream stream, long offset) {
        synchronized (syncRootOf(stream)) {
            stream.setPosition(offset);
            stream.read(scratch, 0, 4);
            return ByteOrderConverter.Converter.readFloat(scratch, 0);
        }
    }

    /**
     * Works the same as readBoxed but returns the primitive, so no Float box is created.
     */
    public synchronized float readFloat(Stream stream, long offset) {
        synchronized (syncRootOf(stream)) {
            stream.setPosition(offset);
            stream.read(scratch, 0, 4);
            return ByteOrderConverter.Converter.readFloat(scratch, 0);
        }
    }

    @Override
    public synchronized void writeBlock(Stream stream, long offset, Object values, int valueOffset, int count) {
        // Reads count 4-byte values from offset and decodes them into floats from valueOffset
        // onward, so data flows from the stream into the array.
        float[] floats = (float[]) values;
        synchronized (syncRootOf(stream)) {
            stream.setPosition(offset);
            while (count-- > 0) {
                stream.read(scratch, 0, 4);
                floats[valueOffset++] = ByteOrderConverter.Converter.readFloat(scratch, 0);
            }
        }
    }

    /**
     * Encodes into scratch before locking the stream; the method-level lock keeps scratch intact
     * until the write.
     */
    public synchronized void writeElement(Float floatVal, Stream stream, long dstPosition) {
        ByteOrderConverter.Converter.writeFloat(floatVal, scratch, 0);
        synchronized (syncRootOf(stream)) {
            stream.setPosition(dstPosition);
            stream.write(scratch, 0, 4);
        }
    }

    @Override
    public synchronized void copyBlock(Object src_values, long srcOffset, long count, Stream stream, long dstPosition) {
        float[] values = (float[]) src_values;

        // Encodes the fill value once, so the loop only re-encodes when there is a source array.
        if (values == null) {
            ByteOrderConverter.Converter.writeFloat(value, scratch, 0);
        }

        synchronized (syncRootOf(stream)) {
            stream.setPosition(dstPosition);
            long correct = 0;
            // One 4-byte element per pass; e.g. srcOffset 1 and count 3 write values[1], values[2]
            // and values[3], 12 bytes in all.
            while (correct < count) {
                if (values != null) {
                    ByteOrderConverter.Converter.writeFloat(values[(int) srcOffset], scratch, 0);
                }
                stream.write(scratch, 0, 4);

                correct++;
                srcOffset++;
            }
        }
    }

    @Override
    public int getElementSize() {
        return 4;
    }

    public ElementAccessor<Float> withValue(Float value) {
        return new FloatStreamArray(value);
    }

    @Override
    public ElementAccessor withBoxedValue(Object value) {
        return withValue((Float) value);
    }

    @Override
    public void writeBoxed(Object value, Stream stream, long position) {
        writeElement((Float) value, stream, position);
    }

    @Override
    public Object readElement(Stream baseStream, long position) {
        return readBoxed(baseStream, position);
    }
}
