/*
 * Presents a fixed-count array of value-type elements stored in fixed-size slots of a Stream,
 * starting at a byte offset. Element i sits at offset + i * elementSize. All reads and writes go
 * through an ElementAccessor chosen by ElementAccessors for the element class, bound to the given
 * value when it is non-zero. The constructors either reserve a count, optionally writing initial
 * data, or copy a range from another ComplexArray. Enumeration reads elements one at a time
 * through getItem.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.generics.Defaults;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class StreamArray<T> implements ComplexArray<T>, IDisposable {
    protected final Stream stream;
    private final ElementAccessor<T> accessor;
    private final long offset;
    /**
     * Number of elements, fixed once a constructor finishes; index checks use it as the exclusive
     * upper bound.
     */
    private long count;

    public StreamArray(Class<T> type, long count, T value, Stream stream, long offset, boolean initialize) {
        // The shared setup runs first, so an unsupported element type fails before count is
        // checked.
        this(type, value, stream, offset);
        if (count < 0L) {
            throw new ArgumentOutOfRangeException("count", "count value must be positive");
        } else {
            this.count = count;
            if (initialize) {
                // With initialize set, the accessor is asked to copy a block of count elements
                // from a null source, written from offset.
                this.accessor.copyBlock((Object)null, 0L, count, stream, offset);
            }

        }
    }

    public StreamArray(Class<T> type, ComplexArray<T> source, int sourceOffset, int count, Stream stream, long offset) {
        // No value is bound, so the accessor keeps its default.
        this(type, null, stream, offset);
        if (source == null) {
            throw new ArgumentNullException("collection", "source collection is null.");
        } else if (sourceOffset < 0) {
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of specified collection.");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        } else {
            this.count = (long)count;
            long position = offset;
            // A backed source is copied in one block from its inner array; otherwise each element
            // is read and written singly, stepping by the element size, so 4-byte elements from
            // offset 16 land at 16, 20 and 24.
            if (source.isBacked()) {
                this.accessor.copyBlock(source.getInnerArray(), (long)sourceOffset, (long)count, stream, position);
            } else {
                while(count-- > 0) {
                    this.accessor.writeElement(source.getItem(sourceOffset++), stream, position);
                    position += (long)this.accessor.getElementSize();
                }

            }
        }
    }

    private StreamArray(Class<T> type, T value, Stream stream, long offset) {
        this.stream = stream;
        // ElementAccessors rejects non-value and unsupported types here.
        ElementAccessor elementAccessor = ElementAccessors.forType(type);
        // a null or numeric zero value keeps the accessor's default fill
        if (value != null && (!(value instanceof Number) || ((Number)value).doubleValue() != 0.0D)) {
            // Example: a value of 5 gives an accessor bound to 5, while Integer 0 or 0.0 keeps the
            // unbound accessor.
            elementAccessor = elementAccessor.withValue(value);
        }

        this.accessor = elementAccessor;
        this.offset = offset;
    }

    public final boolean isReadOnly() {
        // Writability is reported by the stream; the array does not track it.
        return !this.stream.canWrite();
    }

    @Override
    public final int getIntSize() {
        // The long count is narrowed with a cast, so counts above Integer.MAX_VALUE do not fit.
        return (int)this.count;
    }

    @Override
    public final long getLongSize() {
        return this.count;
    }

    /**
     * The array is never reported as backed, so the copy constructor reads from it element by
     * element; getInnerArray returns the array itself.
     */
    @Override
    public boolean isBacked() {
        return false;
    }

    @Override
    public <ArrayType> ArrayType getInnerArray() {
        return (ArrayType)this;
    }

    @Override
    public IntPixelMarker getInnerObject() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final T getItem(int index) {
        this.checkIndex((long)index);
        // The byte position is computed in long arithmetic, so large indexes do not overflow int.
        return this.accessor.readElement(this.stream, this.offset + (long)index * (long)this.accessor.getElementSize());
    }

    @Override
    public final void setItem(int index, T value) {
        this.checkIndex((long)index);
        this.accessor.writeElement(value, this.stream, this.offset + (long)index * (long)this.accessor.getElementSize());
    }

    @Override
    public final T getItemAt(long index) {
        this.checkIndex(index);
        return this.accessor.readElement(this.stream, this.offset + index * (long)this.accessor.getElementSize());
    }

    @Override
    public final void setItemAt(long index, T value) {
        this.checkIndex(index);
        this.accessor.writeElement(value, this.stream, this.offset + index * (long)this.accessor.getElementSize());
    }

    public final IGenericEnumerator<T> getEnumerator() {
        return new Enumerator<>(this);
    }

    /**
     * Linear search from index 0 using TypeUtils.valueEquals; the first match wins and -1 means no
     * match.
     */
    public final int indexOf(T value) {
        int index = 0;
        Iterator iterator = this.getEnumerator();

        try {
            while(iterator.hasNext()) {
                if (TypeUtils.valueEquals(value, iterator.next())) {
                    return index;
                }

                ++index;
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return -1;
    }

    public final boolean contains(T value) {
        return this.indexOf(value) >= 0;
    }

    @Override
    public void dispose() {
        // Only temp-file streams are disposed here; any other stream stays open for whoever
        // supplied it.
        if (this.stream instanceof TempFileStream) {
            this.stream.dispose();
        }

    }

    /**
     * Valid indexes run from 0 to count - 1.
     */
    private void checkIndex(long index) {
        if (index < 0L) {
            throw new ArgumentOutOfRangeException("index", "specified index is less than the lower bound of this collection.");
        } else if (index >= this.count) {
            throw new ArgumentOutOfRangeException("index", "specified index is greater than the higher bound of this collection.");
        }
    }

    /**
     * Forward-only enumerator: hasNext advances and loads the next item, and next returns the item
     * loaded by the last hasNext.
     */
    private static class Enumerator<T> implements IGenericEnumerator<T> {
        private final ComplexArray<T> array;
        private final int size;
        private T current;
        private int index;

        Enumerator(ComplexArray<T> array) {
            this.array = array;
            // The size is captured once, at construction.
            this.size = array.getIntSize();
            this.index = -1;
        }

        @Override
        public final T next() {
            // Before the first hasNext the index is -1, so next falls back to a value from
            // Defaults.
            if (this.index >= 0 && this.index < this.size) {
                return this.current;
            }

            return Defaults.defaultOf(this.array.getClass());
        }

        @Override
        public final boolean hasNext() {
            // At the last index hasNext returns false without moving, so repeated calls keep
            // returning false until reset.
            if (this.index >= this.size - 1) {
                return false;
            }

            this.index++;
            this.current = this.array.getItem(this.index);
            return true;
        }

        @Override
        public final void reset() {
            this.index = -1;
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
