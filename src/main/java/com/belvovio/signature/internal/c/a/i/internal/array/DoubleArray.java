package com.belvovio.signature.internal.c.a.i.internal.array;

import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.buffer2.DoubleAccessor;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.contracts.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;

/**
 * Complex array of doubles.
 */
public class DoubleArray extends IntPixelMarker implements DoubleAccessor {
    /**
     * The buffer.
     */
    private final com.belvovio.signature.internal.vendor.ported.runtime.internal.buffered.DoubleArray storage;
    /**
     * The length name.
     */
    private static final String lengthName = "length";

    /**
     * Initializes a new instance of the DoubleArray class.
     *
     * @param length The length.
     */
    public DoubleArray(long length) {
        // Delegates with 0.0 boxed to Double, so the array starts filled with zero.
        this(length, 0.0);
    }

    /**
     * Initializes a new instance of the DoubleArray class.
     *
     * @param length The length.
     * @param defaultValue The default value.
     */
    public DoubleArray(long length, Double defaultValue) {
        this(length, defaultValue, RenderSettings.create());
    }

    /**
     * Initializes a new instance of the DoubleArray class.
     *
     * @param length The length.
     * @param settings The settings.
     */
    public DoubleArray(long length, RenderSettings settings) {
        this(length, 0.0, settings);
    }

    /**
     * Initializes a new instance of the DoubleArray class.
     *
     * @param length The length.
     * @param defaultValue The default value.
     * @param settings The settings.
     */
    public DoubleArray(long length, Double defaultValue, RenderSettings settings) {
        // The buffered DoubleArray is handed to the base class, which keeps it as pages. storage
        // is cast back from that field below.
        super(settings != null ? settings : RenderSettings.create(), new com.belvovio.signature.internal.vendor.ported.runtime.internal.buffered.DoubleArray(length, settings, defaultValue));
        // storage and pages are one object, so getDouble and setDouble act on the buffer the base
        // class owns.
        this.storage = (com.belvovio.signature.internal.vendor.ported.runtime.internal.buffered.DoubleArray)this.pages;
    }

    /**
     * Gets or sets the item with the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    public Double getDoubleValue(int index) {
        return this.getDouble(index);
    }

    /**
     * value.doubleValue() makes a null value throw NullPointerException before anything is stored.
     */
    @Override
    public void setItem(int index, Double value) {
        this.setDouble(index, value.doubleValue());
    }

    /**
     * Gets or sets the item with the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    public Double getDoubleValue(long index) {
        return this.getDouble(index);
    }

    @Override
    public void setItem(long index, Double value) {
        this.setDouble(index, value.doubleValue());
    }

    /**
     * Gets a value indicating whether this instance is fixed size.
     */
    @Override
    public boolean isFixedSize() {
        // Reporting false sends copies between two DoubleArrays through PagedArray.copy.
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
    public final double getDouble(int index) {
        return this.storage.getDouble(index);
    }

    /**
     * Sets the element at the specified index.
     *
     * @param index The index.
     * @param val The object.
     */
    @Override
    public final void setDouble(int index, double val) {
        this.storage.setDouble(index, val);
    }

    /**
     * Gets the element at the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    @Override
    public final double getDouble(long index) {
        return this.storage.getDouble(index);
    }

    /**
     * Sets the element at the specified index.
     *
     * @param index The index.
     * @param val The object.
     */
    @Override
    public final void setDouble(long index, double val) {
        this.storage.setDouble(index, val);
    }

    /**
     * Copies doubles to other array.
     *
     * @param selfIndex The index at which copying begins.
     * @param destArray The array to write doubles to.
     * @param destIndex The index at which doubles will be written to the destination array.
     * @param length Count of doubles to copy.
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

        // The source range must end within this array. With length 10, selfIndex 8 and a count of
        // 3, 8 + 3 = 11 > 10 and the call throws.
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
                // A non-fixed destination not built on IntPixelMarker must implement
                // DoubleAccessor; otherwise this cast throws ClassCastException.
                DoubleAccessor doubleAccessor = (DoubleAccessor) destArray;
                // length-- > 0 compares before decrementing, so exactly length values are copied,
                // and none when length is 0.
                while (length-- > 0) {
                    doubleAccessor.setDouble(destIndex++, this.getDouble(selfIndex++));
                }
            }
        } else {
            this.pages.copyTo(selfIndex, destArray.toArrayView(), destIndex, length);
        }
    }

    /**
     * Copies doubles from other array.
     *
     * @param selfIndex The index at which copying begins.
     * @param sourceArray The array from which doubles will be copied.
     * @param sourceIndex The sourceIndex at which doubles will be read from the source array.
     * @param length Count of doubles to copy.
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
                DoubleAccessor doubleAccessor = (DoubleAccessor) sourceArray;
                // Reads the half-open source range. With sourceIndex 3 and length 2 it reads
                // indexes 3 and 4.
                for (long index = sourceIndex; index < sourceIndex + length; index++) {
                    this.setDouble(selfIndex++, doubleAccessor.getDouble(index));
                }
            }
        } else {
            // A fixed-size source is handed to the paged storage as its array view.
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
        // values.
        DoubleArray copy = new DoubleArray(this.getLength(), this.defaultValue);
        this.copyInto(copy);
        return copy;
    }

    /**
     * Boxes the double, so callers going through ComplexArray receive a Double.
     */
    @Override
    public Object getItem(long index) {
        return getDoubleValue(index);
    }

    @Override
    public Object getItem(int index) {
        return getDoubleValue(index);
    }
}
