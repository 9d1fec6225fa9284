/*
 * Stores long elements in a paged storage object created at construction and shared with
 * ArrayBase, and every boxed or primitive get and set forwards to that storage. Stream reads and
 * writes go segment by segment through EndianStream's 64-bit calls. copyTo and copyFrom check both
 * ranges first and then choose a copy route from the other array's isFixedSize result and whether
 * castTo yields an ArrayBase. deepClone creates a same-length array with the same settings and
 * hands it to copyInto.
 */
package com.belvovio.signature.internal.shaded.ported.core.internal.array;

import com.belvovio.signature.internal.shaded.ported.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.ported.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.ported.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer2.ILongBuffer;
import com.belvovio.signature.internal.core.lib.engine.internal.enumerators.LongChunkEnumerator;
import com.belvovio.signature.internal.shaded.ported.core.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.Segment;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.shaded.ported.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.io.binary.EndianStream;

import java.util.Iterator;

/// <summary>
/// Managed array from long.
/// </summary>
public class LongArray extends ArrayBase implements ILongBuffer {
    /**
     * Same object as the inherited storage field, kept under its concrete long-typed class so the
     * primitive accessors skip a per-call cast; it is final and never reassigned.
     */
    private final com.belvovio.signature.internal.shaded.ported.core.internal.buffered.LongArray values;
    /**
     * Parameter name used by the length-related argument exceptions below.
     */
    private static final String LENGTH_PARAM = "length";

    /// <summary>
    /// Initializes a new instance of the <see cref="LongArray"/> class.
    /// </summary>
    /// <param name="length">The length.</param>
    public LongArray(int length) {
        // The int length widens to long and resolves to the (long, int) constructor, so the array
        // starts with every element at 0 and with freshly created settings.
        this(length, 0);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="LongArray"/> class.
    /// </summary>
    /// <param name="length">The length.</param>
    /// <param name="defaultValue">Default element value.</param>
    public LongArray(long length, int defaultValue) {
        // The int default is widened to long when chaining to the three-argument constructor, so
        // only int-range defaults can be given through this overload.
        this(length, defaultValue, RenderSettings.create());
    }

    /**
     * deepClone relies on this overload; the int literal 0 widens to a long default of 0.
     */
    public LongArray(long length, RenderSettings settings) {
        this(length, 0, settings);
    }

    public LongArray(long length, long defaultValue, RenderSettings settings) {
        // Only the base class sees a replacement for a null settings; the storage constructor gets
        // the argument as passed. Because the storage is created within the super call, the typed
        // field is filled afterwards by casting super.storage.
        super(settings != null ? settings : RenderSettings.create(), new com.belvovio.signature.internal.shaded.ported.core.internal.buffered.LongArray(length, settings, defaultValue));
        this.values = (com.belvovio.signature.internal.shaded.ported.core.internal.buffered.LongArray) super.storage;
    }

    /// <summary>
    /// Gets one element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <returns>Element.</returns>
    public Long getElement(int index) {
        // Boxes the value returned by getLong.
        return getLong(index);
    }

    /// <summary>
    /// Sets one element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <param name="value">Value of element.</param>
    @Override
    public void setElement(int index, Long value) {
        // Auto-unboxing of value happens before setLong, so a null value throws
        // NullPointerException and storage is left unchanged.
        setLong(index, value);
    }

    /// <summary>
    /// Gets one element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <returns>Element.</returns>
    public Long getElement(long index) {
        return getLong(index);
    }

    /// <summary>
    /// Sets one element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <param name="value">Value of element.</param>
    @Override
    public void setElement(long index, Long value) {
        setLong(index, value);
    }

    /**
     * These accessors pass straight through to the typed storage, and no index check is added
     * here.
     */
    @Override
    public long getLong(int index) {
        return values.getLong(index);
    }

    @Override
    public void setLong(int index, long value) {
        values.setLong(index, value);
    }

    @Override
    public long getLong(long index) {
        return values.getLong(index);
    }

    @Override
    public void setLong(long index, long value) {
        values.setLong(index, value);
    }

    @Override
    public final void writeTo(Stream stream) {
        // Writes the full range from 0 to getLength(); a 4-element array writes 4 longs.
        writeTo(stream, 0, getLength());
    }

    @Override
    public final void writeTo(Stream stream, long offset, long length) {
        // ArrayBase supplies segments that may split the range into several pieces, each a long[]
        // with a start and a length.
        final Iterator<Segment<long[]>> iter = getSegments(offset, length, true).iterator();
        try {
            EndianStream writer = new EndianStream(stream);
            while (iter.hasNext()) {
                Segment<long[]> segment = iter.next();
                // The casts to int mean each segment's start and length must fit the int range,
                // because the writer takes int offsets.
                writer.writeInt64s(segment.getTarget(), (int) segment.start, (int) segment.length);
            }
        } finally {
            // Disposal runs even when writing throws, and only when the iterator implements
            // IDisposable.
            if (TypeHelper.isInstanceOf(iter, IDisposable.class)) {
                ((IDisposable) iter).dispose();
            }
        }
    }

    @Override
    public final int readFrom(Stream stream, long offset, long length) {
        // Holds the number of elements read, summed over segments; segments of 4 and 1 elements
        // yield 5.
        int res = 0;
        final Iterator<Segment<long[]>> iter = getSegments(offset, length, false).iterator();
        try {
            EndianStream reader = new EndianStream(stream);
            while (iter.hasNext()) {
                Segment<long[]> segment = iter.next();
                // Each segment is filled in turn, so the stream must carry elements in the order
                // that writeTo produced them.
                reader.readInt64s(segment.getTarget(), (int) segment.start, (int) segment.length);
                res += (int) segment.length;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, IDisposable.class)) {
                ((IDisposable) iter).dispose();
            }
        }
        return res;
    }

    /**
     * Returning false means that copies between these array classes take the branch where castTo
     * yields an ArrayBase, so PagedArray.copy moves the data.
     */
    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public <ArrayType> ArrayType castTo() {
        return (ArrayType) this;
    }

    @Override
    public ArrayBase toBaseArray() {
        return this;
    }

    @Override
    public final void copyTo(long index, ComplexArray<?> destArray, long destIndex, long length) {
        if (destArray == null) {
            throw new ArgumentNullException("destArray", "destination array is null.");
        }

        if (index < 0L) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }

        if (destIndex < 0L) {
            throw new ArgumentOutOfRangeException("selfIndex", "destination index is less than the lower bound of destination array.");
        }

        if (length < 0L) {
            throw new ArgumentOutOfRangeException(LENGTH_PARAM, "length is less than zero.");
        }

        // With length 0 every check passes, even at index == getLength(). For 10 elements, index 8
        // with length 3 gives 11 and throws, while length 2 gives exactly 10 and passes.
        if (index + length > getLength()) {
            throw new ArgumentException(LENGTH_PARAM, "length is greater than the number of elements from self index to the end of current array.");
        }

        if (destIndex + length > destArray.getLength()) {
            throw new ArgumentException(LENGTH_PARAM, "length is greater than the number of elements from destination index to the end of destination array.");
        }

        // Fixed-size destinations use storage.copyTo, ArrayBase destinations use PagedArray.copy
        // between storages, and any other destination must implement ILongBuffer, or the cast
        // throws, and is filled one element at a time.
        if (!destArray.isFixedSize()) {
            if (!(destArray.castTo() instanceof ArrayBase)) {
                ILongBuffer destination = (ILongBuffer) destArray;
                // The loop runs exactly length times: with length 3 the test sees 3, 2 and 1 and
                // stops at 0.
                while (length-- > 0)
                    destination.setLong(destIndex++, getLong(index++));
            } else {
                com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray.copy(this.storage, index, destArray.toBaseArray().storage, destIndex, length);
            }
        } else {
            this.storage.copyTo(index, destArray.castTo(), destIndex, length);
        }
    }

    @Override
    public final void copyFrom(long index, ComplexArray<?> sourceArray, long sourceIndex, long length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray", "source array is null.");
        }

        if (index < 0L) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }

        if (sourceIndex < 0L) {
            throw new ArgumentOutOfRangeException("selfIndex", "source index is less than the lower bound of source array.");
        }

        if (length < 0L) {
            throw new ArgumentOutOfRangeException(LENGTH_PARAM, "length is less than zero.");
        }

        if (index + length > getLength()) {
            throw new ArgumentException(LENGTH_PARAM, "length is greater than the number of elements from self index to the end of current array.");
        }

        if (sourceIndex + length > sourceArray.getLength()) {
            throw new ArgumentException(LENGTH_PARAM, "length is greater than the number of elements from source index to the end of source array.");
        }

        // Mirrors copyTo's routing with source and target swapped, checking fixed size first; the
        // fallback reads through ILongBuffer.getLong(long).
        if (sourceArray.isFixedSize()) {
            this.storage.copyFrom(index, sourceArray.castTo(), sourceIndex, length);
        } else if (sourceArray.castTo() instanceof ArrayBase) {
            com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray.copy(sourceArray.toBaseArray().storage, sourceIndex, this.storage, index, length);
        } else {
            ILongBuffer source = (ILongBuffer) sourceArray;
            // Source position i lands at index + (i - sourceIndex), because index is advanced once
            // per pass.
            for (long i = sourceIndex; i < sourceIndex + length; i++)
                setLong(index++, source.getLong(i));
        }
    }

    /// <summary>
    /// Creates chunk enumerator.
    /// </summary>
    /// <returns>The chunk enumerator.</returns>
    public LongChunkEnumerator createAccessor() {
        // Wraps the shared storage from position 0, with both flags passed as fixed values.
        return new LongChunkEnumerator(this.storage, 0, true, false);
    }

    @Override
    public final Object deepClone() {
        // The copy is created with this.settings and all elements at 0, then passed to copyInto.
        LongArray copy = new LongArray(getLength(), this.settings);
        copyInto(copy);
        return copy;
    }

    @Override
    public Object getValue(long index) {
        // Returns the element boxed as a Long through getElement, for callers of the untyped
        // accessor.
        return getElement(index);
    }

    @Override
    public Object getValue(int index) {
        return getElement(index);
    }
}
