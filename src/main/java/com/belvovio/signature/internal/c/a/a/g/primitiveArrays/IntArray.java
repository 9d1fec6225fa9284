package com.belvovio.signature.internal.c.a.a.g.primitiveArrays;

import com.belvovio.signature.internal.buffer.IntBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.IntArrayBuffer;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

/**
 *  Array of integer values.
 */
public class IntArray extends ArrayBase implements IntBuffer {
    /**
     * Typed view of the same object as the inherited storage, so element access needs no cast.
     */
    private final IntArrayBuffer intData;

    public IntArray(long length, RenderOptions options) {
        // New elements start at 0.
        this(length, 0, options);
    }

    public IntArray(long length, int defaultValue, RenderOptions options) {
        // Null options fall back to RenderOptions.createDefault() for the base class; the buffer
        // receives options exactly as passed.
        super(
                options != null ? options : RenderOptions.createDefault(),
                new IntArrayBuffer(length, options, defaultValue));

        // The cast always holds because storage is the IntArrayBuffer handed to super just above.
        this.intData = (IntArrayBuffer)this.storage;
    }

// #region Indexers


    public Integer getBoxed(int index) {
        // Autoboxes the stored int, so the result is never null.
        return getInt(index);
    }
    @Override
    public void setBoxed(int index, Integer value) {
        // A null value throws NullPointerException on unboxing before the buffer is touched.
        setInt(index, value);
    }

    public Integer getBoxed(long index) {
        return getIntAt(index);
    }
    @Override
    public void setBoxed(long index, Integer value) {
        // Same unboxing rule as the int-index overload.
        setIntAt(index, value);
    }

// #endregion



    /***********************************************************************
     *
     *
     * Implementation of interface ArrayAccess
     *
     *
     ***********************************************************************
     */
    @Override
    public boolean isFlat() {
        // Reporting false makes the copy routines treat this array as chunked storage rather than
        // a plain Java array.
        return false;
    }

    @Override
    public <ArrayType> ArrayType toArray() {
        // Returns this object itself, not a copy; because the cast is unchecked, a caller
        // expecting an unrelated type gets ClassCastException at the call site.
        return (ArrayType)this;
    }

    @Override
    public ArrayBase asFlatArray() {
        return this;
    }

    /***********************************************************************
     *
     *
     * Implementation of interface IntBuffer
     *
     *
     ***********************************************************************
     */

    /**
     *  Get integer value at specified index in the buffer.
     *
     * @param index
     *         The index in the range (0 .. length - 1) to get the value.
     * @return the value at the index
     */
    @Override
    public int getInt(int index) {
        return intData.getInt(index);
    }

    /**
     * Set integer value at specified index in the buffer.
     *
     * @param index
     *         The index in the range (0 .. length - 1) to set the value.
     * @param value
     *         The value to set.
     */
    @Override
    public void setInt(int index, int value) {
        intData.setInt(index, value);
    }

    /**
     *  Get integer value at given index in the buffer.
     *
     * @param index
     *         The index in the range (0 .. length - 1) to get the value.
     * @return the value at the index
     */
    @Override
    public int getIntAt(long index) {
        return intData.getInt(index);
    }

    /**
     * Set integer value at given index in the buffer.
     *
     * @param index
     *         The index in the range (0 .. length - 1) to set the value.
     * @param value
     *         The value to set.
     */
    @Override
    public void setIntAt(long index, int value) {
        intData.setInt(index, value);
    }


    /***********************************************************************
     *
     *
     * Implementation of interface ArrayAccess
     *
     *
     ***********************************************************************
     */
    @Override
    public final void copyTo(long selfIndex, ArrayAccess<?> destArray, long destIndex, long length) {
        // All checks run before any element is written, so a rejected call leaves both arrays
        // unchanged. A length of zero passes every check.
        if (destArray == null)
            throw new ArgumentNullException2("destArray", "destination array is null.");

        if (selfIndex < 0)
            throw new ArgumentOutOfRangeException2("selfIndex", "self index is less than the lower bound of current array.");
        if (destIndex < 0)
            throw new ArgumentOutOfRangeException2("selfIndex", "destination index is less than the lower bound of destination array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length", "length is less than zero.");

        // Example: with 10 elements, selfIndex 8 and length 3 ask for elements 8 to 10 and are
        // rejected; length 2 is accepted.
        if (selfIndex + length > this.longSize())
            throw new ArgumentException2("length", "length is greater than the number of elements from self index to the end of current array.");
        if (destIndex + length > destArray.longSize())
            throw new ArgumentException2("length", "length is greater than the number of elements from destination index to the end of destination array.");

        // Optimize
        if (!destArray.isFlat())
        {
            // For the arrays in this package toArray returns the object itself, so another chunked
            // array lands here and is copied chunk to chunk.
            if (destArray.toArray() instanceof ArrayBase) {
                ChunkedBuffer.<Integer>copyBetween(this.storage, selfIndex, destArray.asFlatArray().storage, destIndex, length);
            }
            else {
                // Any other non-flat destination must implement IntBuffer or the cast throws
                // ClassCastException; elements are copied one at a time.
                IntBuffer tmp = (IntBuffer)destArray;
                while (length-- > 0) tmp.setIntAt(destIndex++, this.getIntAt(selfIndex++));
            }
        }
        else
        {
            this.storage.copyFromArray(selfIndex, destArray.toArray(), destIndex, length);
        }
    }

    /**
     * Another part of array source copy to current array.
     *
     */
    @Override
    public final void copyFrom(long selfIndex, ArrayAccess<?> sourceArray, long sourceIndex, long length) {
        // Same validation as copyTo, all done before any write.
        if (sourceArray == null)
            throw new ArgumentNullException2("sourceArray", "source array is null.");

        if (selfIndex < 0)
            throw new ArgumentOutOfRangeException2("selfIndex", "self index is less than the lower bound of current array.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException2("selfIndex", "source index is less than the lower bound of source array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length", "length is less than zero.");

        if (selfIndex + length > this.longSize())
            throw new ArgumentException2("length", "length is greater than the number of elements from self index to the end of current array.");
        if (sourceIndex + length > sourceArray.longSize())
            throw new ArgumentException2("length", "length is greater than the number of elements from source index to the end of source array.");

        // Optimize
        if (sourceArray.isFlat())
        {
            // Unlike copyTo, the flat case is tested first here; a flat source's backing array is
            // handed to the storage in a single call.
            this.storage.copyToArray(selfIndex, sourceArray.toArray(), sourceIndex, length);
        }
        else {
            if (sourceArray.toArray() instanceof ArrayBase) {
                ChunkedBuffer.<Integer>copyBetween(sourceArray.asFlatArray().storage, sourceIndex, this.storage, selfIndex, length);
            }
            else {
                // A non-flat source that is not an ArrayBase must implement IntBuffer or the cast
                // throws ClassCastException.
                IntBuffer tmp = (IntBuffer)sourceArray;
                // i and selfIndex advance together; for example, sourceIndex 2 and length 3 read
                // elements 2, 3 and 4.
                for(long i = sourceIndex ; i < sourceIndex + length ; i++) setIntAt(selfIndex++, tmp.getIntAt(i));
            }
        }
    }

    /**
     * Performs a deep copy of the current array.
     *
     * @return Cloned data array
     */
    @Override
    public final Object deepClone() {
        // The clone gets its own new buffer of equal length and the same context, so later writes
        // to either array do not reach the other.
        IntArray clone = new IntArray(this.longSize(), this.context);
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object get(long index) {
        return getBoxed(index);
    }

    @Override
    public Object get(int index) {
        return getBoxed(index);
    }
}
