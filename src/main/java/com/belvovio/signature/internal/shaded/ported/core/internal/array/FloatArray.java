package com.belvovio.signature.internal.shaded.ported.core.internal.array;

import com.belvovio.signature.internal.shaded.ported.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.ported.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.ported.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shaded.ported.core.internal.buffer2.IFloatAccessor;
import com.belvovio.signature.internal.buffer2.IFloatBuffer;
import com.belvovio.signature.internal.core.lib.engine.internal.enumerators.FloatChunkEnumerator;
import com.belvovio.signature.internal.shaded.ported.core.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;

/// <summary>
/// Managed array from single.
/// </summary>
public class FloatArray extends ArrayBase implements IFloatBuffer {
    /**
     * Typed view of the same object the base class holds as storage. It is set once in the
     * constructor, so the typed accessors need no cast on each call.
     */
    private final com.belvovio.signature.internal.shaded.ported.core.internal.buffered.FloatArray values;
    private static final String LENGTH_PARAM = "length";

    /// <summary>
    /// Initializes a new instance of the <see cref="FloatArray"/> class.
    /// </summary>
    /// <param name="length">The length.</param>
    public FloatArray(long length) {
        // Elements start at 0F, and a fresh RenderSettings is created for this array.
        this(length, 0F);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="FloatArray"/> class.
    /// </summary>
    /// <param name="length">The length.</param>
    /// <param name="defaultValue">Default element value.</param>
    public FloatArray(long length, Float defaultValue) {
        this(length, defaultValue, RenderSettings.create());
    }

    public FloatArray(long length, RenderSettings settings) {
        this(length, 0F, settings);
    }

    public FloatArray(long length, Float defaultValue, RenderSettings settings) {
        // The base class always receives non-null settings; a null argument is replaced with
        // RenderSettings.create().
        super(settings != null ? settings : RenderSettings.create(), new com.belvovio.signature.internal.shaded.ported.core.internal.buffered.FloatArray(length, settings, defaultValue));
        // The cast holds because the storage passed to super on the previous line is a buffered
        // FloatArray.
        this.values = (com.belvovio.signature.internal.shaded.ported.core.internal.buffered.FloatArray) super.storage;
    }


    /// <summary>
    /// Gets one element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <returns>Element.</returns>
    public Float getElement(int index) {
        return getFloat(index);
    }

    /// <summary>
    /// Sets one element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <param name="value">Element to be set. Must be an instance of <see cref="Float"/> type.</param>
    @Override
    public void setElement(int index, Float value) {
        // A null value throws NullPointerException on unboxing, before anything is stored.
        setFloat(index, value);
    }

    /// <summary>
    /// Gets one element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <returns>Element.</returns>
    public Float getElement(long index) {
        return getFloat(index);
    }

    /// <summary>
    /// Sets one element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <param name="value">Element to be set. Must be an instance of <see cref="Float"/> type.</param>
    @Override
    public void setElement(long index, Float value) {
        setFloat(index, value);
    }

    @Override
    public boolean isFixedSize() {
        // Returning false sends copyTo and copyFrom between two arrays of this kind down the
        // paged-storage path, because castTo returns this, which is an ArrayBase.
        return false;
    }

    @Override
    public <ArrayType> ArrayType castTo() {
        // Unchecked cast: the caller's expected type is not verified here, so a mismatch shows up
        // as ClassCastException where the result is used.
        return (ArrayType) this;
    }

    @Override
    public ArrayBase toBaseArray() {
        return this;
    }

    /// <summary>
    /// Creates chunk enumerator.
    /// </summary>
    /// <returns>The chunk enumerator.</returns>
    public final FloatChunkEnumerator createAccessor() {
        return new FloatChunkEnumerator(this.values, true, false);
    }

    /// <summary>
    /// Gets one single-precision element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <returns>Element.</returns>
    @Override
    public final float getFloat(int index) {
        return this.values.getFloat(index);
    }

    /// <summary>
    /// Sets one single-precision element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <param name="value">Element to be set.</param>
    @Override
    public final void setFloat(int index, float value) {
        this.values.setFloat(index, value);
    }

    /// <summary>
    /// Gets one single-precision element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <returns>Element.</returns>
    @Override
    public final float getFloat(long index) {
        return values.getFloat(index);
    }

    /// <summary>
    /// Sets one single-precision element in the array.
    /// </summary>
    /// <param name="index">Index of requested element.</param>
    /// <param name="value">Element to be set.</param>
    @Override
    public final void setFloat(long index, float value) {
        values.setFloat(index, value);
    }

    @Override
    public final void copyTo(long index, ComplexArray<?> destArray, long destIndex, long length) {
        // Checks run in this order: null, negative indices, negative length, then range. With
        // getLength() 8, index 3 and length 5 pass (3 + 5 = 8), but length 6 throws. A length of 0
        // passes every check.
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

        if (index + length > getLength()) {
            throw new ArgumentException(LENGTH_PARAM, "length is greater than the number of elements from self index to the end of current array.");
        }

        if (destIndex + length > destArray.getLength()) {
            throw new ArgumentException(LENGTH_PARAM, "length is greater than the number of elements from destination index to the end of destination array.");
        }

        // There are three paths. A resizable destination that is not an ArrayBase gets
        // element-by-element writes through IFloatAccessor, and a ClassCastException if it does
        // not implement it. A resizable ArrayBase gets a paged storage copy. A fixed-size
        // destination is handed to storage.copyTo.
        if (!destArray.isFixedSize()) {
            if (!(destArray.castTo() instanceof ArrayBase)) {
                IFloatAccessor destination = (IFloatAccessor) destArray;
                // Post-decrement tests length before lowering it, so exactly length elements are
                // copied.
                while (length-- > 0)
                    destination.setFloat(destIndex++, getFloat(index++));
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

        // The branch order differs from copyTo: a fixed-size source is tested first, then
        // ArrayBase. Any other source must implement IFloatBuffer.
        if (sourceArray.isFixedSize()) {
            this.storage.copyFrom(index, sourceArray.castTo(), sourceIndex, length);
        } else if (sourceArray.castTo() instanceof ArrayBase) {
            com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray.copy(sourceArray.toBaseArray().storage, sourceIndex, this.storage, index, length);
        } else {
            IFloatBuffer buffer = (IFloatBuffer) sourceArray;
            for (long i = sourceIndex; i < sourceIndex + length; i++)
                setFloat(index++, buffer.getFloat(i));
        }
    }

    @Override
    public final Object deepClone() {
        // The copy has the same length and settings, and its elements start at 0F before copyInto
        // runs on it.
        FloatArray copy = new FloatArray(getLength(), this.settings);
        copyInto(copy);
        return copy;
    }

    @Override
    public Object getValue(long index) {
        return getElement(index);
    }

    @Override
    public Object getValue(int index) {
        return getElement(index);
    }
}
