/*
 * Holds a long-indexed sequence of floats in a chunked FloatArrayBuffer that the ArrayBase
 * superclass owns as storage, and exposes it through boxed indexers, primitive accessors and the
 * ArrayAccess copy operations. Every element read or write goes through floatData, which is the
 * inherited storage cast to its float type. copyTo and copyFrom validate their ranges first. They
 * then pick one of three routes by asking the other array whether it is flat and whether its
 * toArray result is an ArrayBase. deepClone builds a new array of equal size and fills it through
 * copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.primitiveArrays;

import com.belvovio.signature.internal.buffer.DoubleBuffer;
import com.belvovio.signature.internal.buffer.FloatBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.FloatArrayBuffer;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

/**
 *  Array of float values.
 */
public class FloatArray extends ArrayBase implements FloatBuffer {
    /**
     * Typed reference to the inherited storage, set once in the constructor so the float accessors
     * need no cast per call; it and storage refer to the same buffer.
     */
    private final FloatArrayBuffer floatData;

    public FloatArray(long length, RenderOptions options) {
        // Delegates with 0f as the fill value, so a new array of length 3 reads 0.0 at indices 0,
        // 1 and 2 until written.
        this(length, 0f, options);
    }

    public FloatArray(long length, Float defaultValue, RenderOptions options) {
        // A null options argument is replaced by RenderOptions.createDefault() for the superclass,
        // while the buffer constructor receives the argument as passed.
        super(
                options != null ? options : RenderOptions.createDefault(),
                new FloatArrayBuffer(length, options, defaultValue));

        // The cast holds because the superclass was just handed a FloatArrayBuffer as its storage.
        this.floatData = (FloatArrayBuffer)this.storage;
    }

// #region Indexers


    public Float getBoxed(int index) {
        return getFloat(index);
    }

    @Override
    public void setBoxed(int index, Float value) {
        // The Float is unboxed here, so a null value throws NullPointerException before the buffer
        // is touched.
        setFloat(index, value);
    }
    public Float getBoxed(long index) {
        return getFloatAt(index);
    }

    @Override
    public void setBoxed(long index, Float value)
    {
        // Same unboxing rule as the int overload, but routed through setValue so the long index
        // reaches the buffer unchanged.
        setValue(index, value);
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
        // Reporting not flat, together with toArray returning this ArrayBase, steers another
        // array's copyTo or copyFrom into its chunk-to-chunk branch for this object.
        return false;
    }

    @Override
    public <ArrayType> ArrayType toArray() {
        // Returns the object itself through an unchecked cast, so a caller testing toArray()
        // instanceof ArrayBase sees true.
        return (ArrayType)this;
    }

    @Override
    public ArrayBase asFlatArray() {
        return this;
    }

    /***********************************************************************
     *
     *
     * Implementation of interface FloatBuffer
     *
     *
     ***********************************************************************
     */

    /**
     *  Get float value at specified index in the buffer.
     *
     * @param index
     *         The index in the range (0 .. length - 1) to get the value.
     * @return the value at the index
     */
    @Override
    public final float getFloat(int index) {
        return floatData.getFloat(index);
    }
    /**
     * Set float value at specified index in the buffer.
     *
     * @param index
     *         The index in the range (0 .. length - 1) to set the value.
     * @param value
     *         The value to set.
     */
    @Override
    public final void setFloat(int index, float value) {
        floatData.setFloat(index, value);
    }

    @Override
    public final float getFloatAt(long index) {
        // Reads the same element as getFloat for equal index values, but takes a long index.
        return floatData.getFloat(index);
    }

    /**
     * Set float value at given index in the buffer.
     *
     * @param index
     *         The index in the range (0 .. length - 1) to set the value.
     * @param value
     *         The value to set.
     */
    public final void setValue(long index, float value) {
        floatData.setFloat(index, value);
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
        // Every check runs before any element moves, so a rejected call leaves both arrays
        // unchanged.
        if (destArray == null)
            throw new ArgumentNullException2("destArray", "destination array is null.");

        if (selfIndex < 0)
            throw new ArgumentOutOfRangeException2("selfIndex", "self index is less than the lower bound of current array.");
        if (destIndex < 0)
            throw new ArgumentOutOfRangeException2("selfIndex", "destination index is less than the lower bound of destination array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length", "length is less than zero.");

        // End-bound check: with size 10, selfIndex 7 and length 3 passes because 10 is not greater
        // than 10, while length 4 throws.
        if (selfIndex + length > this.longSize())
            throw new ArgumentException2("length", "length is greater than the number of elements from self index to the end of current array.");
        if (destIndex + length > destArray.longSize())
            throw new ArgumentException2("length", "length is greater than the number of elements from destination index to the end of destination array.");

        // Optimize
        if (!destArray.isFlat())
        {
            // A non-flat destination whose toArray yields an ArrayBase has its storage copied
            // chunk to chunk from this storage.
            if (destArray.toArray() instanceof ArrayBase) {
                ChunkedBuffer.<Float>copyBetween(this.storage, selfIndex, destArray.asFlatArray().storage, destIndex, length);
            }
            else {
                // Other non-flat destinations are written one element at a time, with each float
                // widened to double by setDoubleAt.
                DoubleBuffer tmp = (DoubleBuffer)destArray;
                while(length-->0) tmp.setDoubleAt(destIndex++, this.getFloatAt(selfIndex++));
            }
        }
        else
        {
            // A flat destination passes its toArray result to the storage's bulk array copy.
            this.storage.copyFromArray(selfIndex, destArray.toArray(), destIndex, length);
        }
    }

    /**
     * Another part of array source copy to current array.
     *
     */
    @Override
    public final void copyFrom(long selfIndex, ArrayAccess<?> sourceArray, long sourceIndex, long length) {
        // Mirrors copyTo with the roles reversed, applying the same null, sign and end-bound
        // checks before any write.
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
        if (!sourceArray.isFlat())
        {
            if (sourceArray.toArray() instanceof ArrayBase) {
                // Chunk-to-chunk copy with the source storage first and this storage as the
                // target.
                ChunkedBuffer.<Float>copyBetween(sourceArray.asFlatArray().storage, sourceIndex, this.storage, selfIndex, length);
            }
            else {
                FloatBuffer tmp = (FloatBuffer)sourceArray;
                // selfIndex advances in step with i, so element sourceIndex+k lands at
                // selfIndex+k; for example, sourceIndex 2, selfIndex 5 and length 2 copy 2→5 and
                // 3→6.
                for(long i = sourceIndex ; i < sourceIndex + length ; i++) setValue(selfIndex++, tmp.getFloatAt(i));
            }
        }
        else
        {
            // Flat sources pass their toArray result to the storage's bulk array copy with the
            // same indices and length.
            this.storage.copyToArray(selfIndex, sourceArray.toArray(), sourceIndex, length);
        }
    }

    /**
     * Performs a deep copy of the current array.
     *
     * @return Cloned data array
     */
    @Override
    public final Object deepClone() {
        // The clone gets a new FloatArrayBuffer of equal length and this array's context, and is
        // filled by copyTo(clone) before it is returned.
        FloatArray clone = new FloatArray(this.longSize(), this.context);
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object get(long index) {
        // Boxes through getBoxed(long), so generic callers receive a Float.
        return getBoxed(index);
    }

    @Override
    public Object get(int index) {
        return getBoxed(index);
    }
}
