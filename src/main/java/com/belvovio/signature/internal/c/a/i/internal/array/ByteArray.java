package com.belvovio.signature.internal.c.a.i.internal.array;

import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.contracts.ComplexArray;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.Segment;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.vendor.ported.runtime.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

/**
 * Complex array of bytes.
 */
public class ByteArray extends IntPixelMarker implements ByteAccessor {
    /**
     * The buffer.
     */
    private final com.belvovio.signature.internal.vendor.ported.runtime.internal.buffered.ByteArray storage;
    /**
     * The length name.
     */
    private static final String lengthName = "length";

    /**
     * Initializes a new instance of the ByteArray class.
     *
     * @param length The length.
     */
    public ByteArray(long length) {
        // Delegates to the byte overload, so the array starts filled with zero.
        this(length, (byte) 0);
    }

    /**
     * Initializes a new instance of the ByteArray class.
     *
     * @param length The length.
     * @param defaultValue The default value.
     */
    public ByteArray(long length, byte defaultValue) {
        this(length, defaultValue, RenderSettings.create());
    }

    /**
     * Initializes a new instance of the ByteArray class.
     *
     * @param length The length.
     * @param settings The settings.
     */
    public ByteArray(long length, RenderSettings settings) {
        this(length, (byte) 0, settings);
    }

    /**
     * Initializes a new instance of the ByteArray class.
     *
     * @param length The length.
     * @param defaultValue The default value.
     * @param settings The settings.
     */
    public ByteArray(long length, Byte defaultValue, RenderSettings settings) {
        // The buffered ByteArray is handed to the base class, which keeps it as pages. storage is
        // cast back from that field below.
        super(settings != null ? settings : RenderSettings.create(), new com.belvovio.signature.internal.vendor.ported.runtime.internal.buffered.ByteArray(length, settings, defaultValue));
        // storage and pages are the same object, so resize through pages is seen by every getByte
        // and setByte.
        this.storage = (com.belvovio.signature.internal.vendor.ported.runtime.internal.buffered.ByteArray)this.pages;
    }

    /**
     * Gets or sets the item with the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    public Byte getByteValue(int index) {
        return this.getByte(index);
    }

    /**
     * value.byteValue() makes a null value throw NullPointerException before anything is stored.
     */
    @Override
    public void setItem(int index, Byte value) {
        this.setByte(index, value.byteValue());
    }

    /**
     * Gets or sets the item with the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    public Byte getByteValue(long index) {
        return this.getByte(index);
    }

    @Override
    public void setItem(long index, Byte value) {
        this.setByte(index, value.byteValue());
    }

    /**
     * Gets a value indicating whether this instance is fixed size.
     */
    @Override
    public boolean isFixedSize() {
        // Reporting false sends copies between two ByteArrays through PagedArray.copy.
        return false;
    }

    /**
     * Converts current array to an array object.
     */
    @Override
    public <ArrayType extends Object> ArrayType toArrayView() {
        return (ArrayType)((Object)this);
    }

    /**
     * Gets base array structure.
     */
    @Override
    public IntPixelMarker getBaseArray() {
        return this;
    }

    /**
     * Gets the element at the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    @Override
    public final byte getByte(int index) {
        return this.storage.getByte(index);
    }

    /**
     * Sets the element at the specified index.
     *
     * @param index The index.
     * @param val The object.
     */
    @Override
    public final void setByte(int index, byte val) {
        this.storage.setByte(index, val);
    }

    /**
     * Gets the element at the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    @Override
    public final byte getByte(long index) {
        return this.storage.getByte(index);
    }

    /**
     * Sets the element at the specified index.
     *
     * @param index The index.
     * @param val The object.
     */
    @Override
    public final void setByte(long index, byte val) {
        this.storage.setByte(index, val);
    }

    /**
     * Writes the whole array content to specified stream.
     *
     * @param stream The output stream.
     */
    @Override
    public final void writeTo(Stream stream) {
        this.writeTo(stream, 0, this.getLength());
    }

    /**
     * Writes the defined count of bytes to output stream.
     *
     * @param stream The output stream.
     * @param bufferOffset Offset in the beginning of array.
     * @param count Count of bytes to write.
     */
    @Override
    public final void writeTo(Stream stream, long bufferOffset, long count) {
        // The finally block disposes the segment enumerator when it is IDisposable, even if
        // stream.write throws.
        Iterator<Segment> enumerator = this.getSegments(bufferOffset, count, true).iterator();try {
            while (enumerator.hasNext()) {
                Segment segment = enumerator.next();
                // Each segment names a byte[] and a range within it. Start and length are narrowed
                // to int, so a segment must lie within a single Java array.
                stream.write((byte[]) segment.getTarget(), (int) segment.start, (int) (segment.length));
            }
        } finally {
            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    /**
     * Reads the defined count of bytes from input stream.
     *
     * @param stream The input stream.
     * @param bufferOffset Offset in the beginning of array.
     * @param count Count of bytes to read.
     *
     * @return The read count.
     */
    @Override
    public final int readFrom(Stream stream, long bufferOffset, long count) {
        int actuallyRead = 0;
        // Segments are filled in order, and count is an upper bound on the bytes read.
        Iterator<Segment> enumerator = this.getSegments(bufferOffset, count, false).iterator();try {
            while (enumerator.hasNext()) {
                Segment segment = enumerator.next();
                int read = stream.read((byte[]) segment.getTarget(), (int) segment.start,
                        (int) (segment.length));
                // The sum counts only bytes the stream reported. With count 100 split into
                // segments of 60 and 40, reads of 60 and then 25 return 85. A first read of 30
                // returns 30 and leaves the second segment untouched.
                actuallyRead += read;

                // A short read means the stream has no more data.
                if (read < segment.length) {
                    break;
                }
            }

            // The return sits inside try, so the finally block still disposes the enumerator.
            return actuallyRead;
        } finally {
            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    /**
     * Copies bytes to other array.
     *
     * @param selfIndex The index at which copying begins.
     * @param destArray The array to write bytes to.
     * @param destIndex The index at which bytes will be written to the destination array.
     * @param length Count of bytes to copy.
     */
    @Override
    public final void copyTo(long selfIndex, ComplexArray<?> destArray, long destIndex, long length) {
        if (destArray == null) {
            throw new ArgumentNullException("destArray", "destination array is null.");
        }

        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException(
                    "selfIndex",
                    "self index is less than the lower bound of current array.");
        }

        if (destIndex < 0) {
            throw new ArgumentOutOfRangeException(
                    "selfIndex",
                    "destination index is less than the lower bound of destination array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }

        if (selfIndex + length > this.getLength()) {
            throw new ArgumentException(
                    "length",
                    "length is greater than the number of elements from self index to the end of current array.");
        }

        if (destIndex + length > destArray.getLength()) {
            throw new ArgumentException(
                    "length",
                    "length is greater than the number of elements from destination index to the end of destination array.");
        }

        // Every check has passed at this point, so a rejected call writes nothing to the
        // destination.
        if (!destArray.isFixedSize()) {
            if (destArray.toArrayView() instanceof IntPixelMarker) {
                com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray.copy(this.pages, selfIndex, destArray.getBaseArray().pages, destIndex, length);
            } else {
                // A non-fixed destination not built on IntPixelMarker must implement ByteAccessor;
                // otherwise this cast throws ClassCastException.
                ByteAccessor byteAccessor = (ByteAccessor) destArray;
                while (length-- > 0) {
                    byteAccessor.setByte(destIndex++, this.getByte(selfIndex++));
                }
            }
        } else {
            this.pages.copyTo(selfIndex, destArray.toArrayView(), destIndex, length);
        }
    }

    /**
     * Copies bytes from other array.
     *
     * @param selfIndex The index at which copying begins.
     * @param sourceArray The array from which bytes will be copied.
     * @param sourceIndex The sourceIndex at which bytes will be read from the source array.
     * @param length Count of bytes to copy.
     */
    @Override
    public final void copyFrom(long selfIndex, ComplexArray<?> sourceArray, long sourceIndex, long length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray", "source array is null.");
        }

        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException(
                    "selfIndex",
                    "self index is less than the lower bound of current array.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException(
                    "selfIndex",
                    "source index is less than the lower bound of source array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }

        if (selfIndex + length > this.getLength()) {
            throw new ArgumentException(
                    "length",
                    "length is greater than the number of elements from self index to the end of current array.");
        }

        if (sourceIndex + length > sourceArray.getLength()) {
            throw new ArgumentException(
                    "length",
                    "length is greater than the number of elements from source index to the end of source array.");
        }

        if (!sourceArray.isFixedSize()) {
            if (sourceArray.toArrayView() instanceof IntPixelMarker) {
                com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray.copy(sourceArray.getBaseArray().pages, sourceIndex, this.pages, selfIndex, length);
            } else {
                ByteAccessor byteAccessor = (ByteAccessor) sourceArray;
                // The source is read at sourceIndex + index, so sourceIndex stays fixed while
                // selfIndex advances.
                for (int index = 0; index < length; index++) {
                    this.setByte(selfIndex++, byteAccessor.getByte(sourceIndex + index));
                }
            }
        } else {
            this.pages.copyFrom(selfIndex, sourceArray.toArrayView(), sourceIndex, length);
        }
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @return A new object that is a copy of this instance.
     */

    @Override
    public final Object deepClone() {
        // The copy starts with the same length and default value, and copyInto then fills in the
        // bytes.
        ByteArray copy = new ByteArray(this.getLength(), this.defaultValue);
        this.copyInto(copy);
        return copy;
    }

    /**
     * Resizes current array to requested new length.
     *
     * @param newLength The new length.
     */
    public void resize(long newLength) {
        // Acts on pages, which storage shares, so byte access goes through the resized buffer.
        this.pages.setLength(newLength);
    }

    /**
     * Boxes the byte, so callers going through ComplexArray receive a Byte.
     */
    @Override
    public Object getItem(long index) {
        return getByteValue(index);
    }

    @Override
    public Object getItem(int index) {
        return getByteValue(index);
    }
}
