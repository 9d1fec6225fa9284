/*
 * Holds a long-indexed sequence of shorts in a chunked ShortArrayBuffer that the ArrayBase
 * superclass owns as storage, and exposes it through boxed indexers, primitive accessors and the
 * ArrayAccess copy operations. Every element read or write goes through shortData, the inherited
 * storage cast to its short type. copyTo and copyFrom check null, sign and end bounds first. They
 * then choose between a chunk-to-chunk copy, an element loop and a bulk array copy from the other
 * array's isFlat and toArray results. deepClone creates an equally sized array and fills it
 * through copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.primitiveArrays;

import com.belvovio.signature.internal.buffer.ShortBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ShortArrayBuffer;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

/**
 *  Array of short values.
 */
public class ShortArray extends ArrayBase implements ShortBuffer {
    /**
     * Typed reference to the inherited storage, set once in the constructor; it and storage refer
     * to the same buffer.
     */
    private final ShortArrayBuffer<Short> shortData;

    public ShortArray(long length, RenderOptions options) {
        // The cast is needed because a plain int literal cannot be boxed to Short when passed as
        // an argument.
        this(length, (short)0, options);
    }

    public ShortArray(long length, Short defaultValue, RenderOptions options) {
        // A null options argument is replaced by RenderOptions.createDefault() for the superclass,
        // while the buffer constructor receives the argument as passed.
        super(
                options != null ? options : RenderOptions.createDefault(),
                new ShortArrayBuffer<Short>(length, options, defaultValue));

        // The cast holds because the superclass was just given a ShortArrayBuffer as its storage.
        this.shortData = (ShortArrayBuffer<Short>)this.storage;
    }

// #region Indexers


    public Short getBoxed(int index) {
        // The cast boxes the primitive short into a Short.
        return (Short)getShort(index);
    }

    @Override
    public void setBoxed(int index, Short value) {
        // Unboxing a null value throws NullPointerException before the buffer is touched.
        setShort(index, value);
    }
    public Short getBoxed(long index) {
        return (Short)getShortAt(index);
    }

    @Override
    public void setBoxed(long index, Short value)
    {
        setShortAt(index, value);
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
        // Not flat plus toArray returning this lets another array's copy methods treat this object
        // through its chunked storage.
        return false;
    }

    @Override
    public <ArrayType> ArrayType toArray() {
        // Unchecked cast of the object itself, so toArray() instanceof ArrayBase is true for it.
        return (ArrayType)this;
    }

    @Override
    public ArrayBase asFlatArray() {
        return this;
    }

    /***********************************************************************
     *
     *
     * Implementation of interface ShortBuffer
     *
     *
     ***********************************************************************
     */

    @Override
    public final short getShort(int index) {
        return shortData.getShort(index);
    }

    @Override
    public final void setShort(int index, short value) {
        shortData.setShort(index, value);
    }

    @Override
    public final short getShortAt(long index) {
        // Same element as getShort for equal index values, addressed with a long index.
        return shortData.getShort(index);
    }

    @Override
    public final void setShortAt(long index, short value) {
        shortData.setShort(index, value);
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
        // All checks precede any write, so a rejected call changes neither array.
        if (destArray == null)
            throw new ArgumentNullException2("destArray", "destination array is null.");

        if (selfIndex < 0)
            throw new ArgumentOutOfRangeException2("selfIndex", "self index is less than the lower bound of current array.");
        if (destIndex < 0)
            throw new ArgumentOutOfRangeException2("selfIndex", "destination index is less than the lower bound of destination array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length", "length is less than zero.");

        // End-bound check: with size 8, selfIndex 5 and length 3 passes because 8 is not greater
        // than 8, while length 4 throws.
        if (selfIndex + length > this.longSize())
            throw new ArgumentException2("length", "length is greater than the number of elements from self index to the end of current array.");
        if (destIndex + length > destArray.longSize())
            throw new ArgumentException2("length", "length is greater than the number of elements from destination index to the end of destination array.");

        // Optimize
        if (!destArray.isFlat())
        {
            // An ArrayBase behind a non-flat destination is copied chunk to chunk from this
            // storage.
            if (destArray.toArray() instanceof ArrayBase) {
                ChunkedBuffer.<Short>copyBetween(this.storage, selfIndex, destArray.asFlatArray().storage, destIndex, length);
            }
            else {
                // Other non-flat destinations are written one element at a time through
                // ShortBuffer.setShortAt.
                ShortBuffer tmp = (ShortBuffer) destArray;
                while (length-- > 0) tmp.setShortAt(destIndex++, this.getShortAt(selfIndex++));
            }
        }
        else
        {
            // Flat destinations pass their toArray result to the storage's bulk array copy.
            this.storage.copyFromArray(selfIndex, destArray.toArray(), destIndex, length);
        }
    }

    /**
     * Another part of array source copy to current array.
     *
     */
    @Override
    public final void copyFrom(long selfIndex, ArrayAccess<?> sourceArray, long sourceIndex, long length) {
        // Mirrors copyTo's validation with the source and this array in reversed roles.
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
                // The element type is inferred here rather than written as Short.
                ChunkedBuffer.copyBetween(sourceArray.asFlatArray().storage, sourceIndex, this.storage, selfIndex, length);
            }
            else {
                ShortBuffer tmp = (ShortBuffer)sourceArray;
                // selfIndex advances with i, so sourceIndex+k lands at selfIndex+k; for example,
                // sourceIndex 1, selfIndex 4 and length 2 copy 1→4 and 2→5.
                for(long i = sourceIndex ; i < sourceIndex + length ; i++) setShortAt(selfIndex++, tmp.getShortAt(i));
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
        // The clone gets a new buffer of equal length and this array's context, and is filled by
        // copyTo(clone) before being returned.
        ShortArray clone = new ShortArray(this.longSize(), this.context);
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object get(long index) {
        // Boxes through getBoxed(long), so generic callers receive a Short.
        return getBoxed(index);
    }

    @Override
    public Object get(int index) {
        return getBoxed(index);
    }
}
