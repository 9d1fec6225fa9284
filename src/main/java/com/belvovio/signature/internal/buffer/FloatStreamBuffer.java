/*
 * Stores a fixed-length float array inside a ColorSpace2 stream from a fixed offset, each element
 * taking getSize() bytes, so element i starts at offset + i * getSize(). FloatAccessor encodes or
 * decodes one float through its own scratch byte array with ByteConverter, locking that array and,
 * for ByteSource streams, the stream's sync root around each seek-and-transfer. The public
 * constructor fills the range with the default float, and checkIndex bounds every element access
 * by the length.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.core.engine.shared.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class FloatStreamBuffer implements FloatBuffer {
    private final FloatAccessor accessor;
    private final ColorSpace2 stream;
    private final long offset;
    /**
     * Counts elements, not bytes; the byte extent is length * getSize().
     */
    private long length;

    public FloatStreamBuffer(long size, ColorSpace2 targetStream, long offset) {
        this(targetStream, offset);
        if (size < 0L) {
            throw new ArgumentOutOfRangeException2("count", "count value must be positive");
        } else {
            this.length = size;
            long position = offset;
            // The default of the primitive float type, written into every element.
            float defaultValue = (Float) TypeUtils.defaultOf(Float.TYPE);

            // Steps the position by one element width per write; size 0 writes nothing.
            for (long i = size; i-- > 0L; position += (long) this.accessor.getSize()) {
                this.accessor.writeFloatAt(defaultValue, targetStream, position);
            }

        }
    }

    private FloatStreamBuffer(ColorSpace2 stream, long offset) {
        this.stream = stream;
        this.accessor = new FloatStreamBuffer.FloatAccessor();
        this.offset = offset;
    }

    @Override
    public final int size() {
        return (int) this.length;
    }

    @Override
    public final long longSize() {
        return this.length;
    }

    public Float getFloatObject(int index) {
        return this.getFloat(index);
    }

    @Override
    public void set(int index, Float value) {
        this.setFloat(index, value);
    }

    public Float getFloatObjectAt(long index) {
        return this.getFloatAt(index);
    }

    @Override
    public void set(long index, Float value) {
        this.setFloatAt(index, value);
    }

    @Override
    public boolean isFlat() {
        return false;
    }

    @Override
    public <ArrayType> ArrayType toArray() {
        return null;
    }

    @Override
    public ArrayBase asFlatArray() {
        return null;
    }

    @Override
    public final float getFloat(int index) {
        this.checkIndex((long) index);
        // The index is widened to long before the multiply, so large indexes do not overflow int;
        // with width s, index 3 starts at offset + 3s.
        return this.accessor.readFloatAt(this.stream, this.offset + (long) index * this.accessor.getSize());
    }

    @Override
    public final void setFloat(int index, float item) {
        this.checkIndex((long) index);
        this.accessor.writeFloatAt(item, this.stream, this.offset + (long) index * this.accessor.getSize());
    }

    @Override
    public final float getFloatAt(long index) {
        this.checkIndex(index);
        return this.accessor.readFloatAt(this.stream, this.offset + index * (long) this.accessor.getSize());
    }

    /**
     * Not declared by FloatBuffer; set(long, Float) reaches it.
     */
    public final void setFloatAt(long index, float item) {
        this.checkIndex(index);
        this.accessor.writeFloatAt(item, this.stream, this.offset + index * (long) this.accessor.getSize());
    }

    private void checkIndex(long index) {
        if (index < 0L) {
            throw new ArgumentOutOfRangeException2("index", "specified index is less than the lower bound of this collection.");
        } else if (index >= this.length) {
            throw new ArgumentOutOfRangeException2("index", "specified index is greater than the higher bound of this collection.");
        }
    }

    @Override
    public Object get(long i) {
        return this.getFloatObjectAt(i);
    }

    @Override
    public Object get(int i) {
        return this.getFloatObject(i);
    }

    private static class FloatAccessor {
        private final int size;
        /**
         * Scratch array shared by every read and write of this accessor, so each use holds its
         * lock.
         */
        private final byte[] buffer;
        private final float defaultValue;

        public FloatAccessor() {
            // Byte width of one element as given by TypeUtils; also the scratch array length and
            // the stride FloatStreamBuffer uses.
            this.size = TypeUtils.bufferSize(13);
            this.buffer = new byte[this.size];
            this.defaultValue = 0.0F;
        }

        public final int getSize() {
            return this.size;
        }

        public final void writeFloatAt(float data, ColorSpace2 target, long offset) {
            // Takes the scratch lock before the stream's sync root, the same order as readFloatAt,
            // so the two cannot wait on each other in reverse.
            synchronized (this.buffer) {
                ByteConverter.writeFloat(data, this.buffer, 0);
                if (TypeUtils.isInstanceOf(target, ByteSource.class)) {
                    synchronized (((ByteSource) target).getSyncRoot()) {
                        this.writeBytes(target, offset);
                    }
                } else {
                    this.writeBytes(target, offset);
                }

            }
        }

        public final float readFloatAt(ColorSpace2 source, long offset) {
            synchronized (this.buffer) {
                boolean result;
                if (TypeUtils.isInstanceOf(source, ByteSource.class)) {
                    synchronized (((ByteSource) source).getSyncRoot()) {
                        result = this.readBytes(source, offset);
                    }
                } else {
                    result = this.readBytes(source, offset);
                }

                // A short read yields the default value
                if (!result) {
                    return this.defaultValue;
                } else {
                    return ByteConverter.readFloat(this.buffer, 0);
                }
            }
        }

        private void writeBytes(ColorSpace2 target, long offset) {
            target.setPosition(offset);
            target.write(this.buffer, 0, this.size);
        }

        private boolean readBytes(ColorSpace2 source, long offset) {
            source.setPosition(offset);
            // True only when a full element was read; after a short read readFloatAt ignores the
            // partly filled scratch array.
            return source.read(this.buffer, 0, this.size) == this.size;
        }
    }
}
