/*
 * Stores short values in a paged ObjectPagedArray<Short> and exposes them through the IShortBuffer
 * accessors, with boxed overloads that unbox into the primitive ones. The int and long index paths
 * both go straight to the same typed data reference. Bulk copies check every bound first and then
 * pick a route by the other array: element by element through IShortBuffer, page to page through
 * PagedArray.copy when the other side is an unsynchronized IntPixelMarker, or through the
 * storage's own copy against a synchronized array's instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.array;

import com.belvovio.signature.internal.vendor.core.lib.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.core.lib.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.core.lib.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer2.IShortBuffer;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.ObjectPagedArray;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;
import com.belvovio.signature.internal.vendor.core.lib.internal.generic.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.core.lib.engine.internal.enumerators.ShortChunkEnumerator;

/**
 * Paged array of short values.
 */
public class ShortArray extends IntPixelMarker implements IShortBuffer {
    public ShortArray(int length){
        // A length-only array starts with every element set to zero.
        this(length, (short) 0);
    }

    public ShortArray(int length, Short fillWith){
        this(length, fillWith, RenderSettings.create());
    }

    public ShortArray(long arraySize, RenderSettings settings) {
        this(arraySize, (short) 0, settings);
    }

    public ShortArray(long arraySize, Short defaultValue, RenderSettings settings) {
        // Null settings are replaced with RenderSettings.create() for the superclass.
        super(settings != null ? settings : RenderSettings.create(), new ObjectPagedArray<>(arraySize, settings, defaultValue));
        // data is a typed alias of the inherited storage, read after the superclass constructor
        // has run, so element access needs no cast.
        data = (ObjectPagedArray<Short>) storage;
    }

    public Short getShortAt(int index){
        return getShort(index);
    }

    @Override
    public void setShort(int index, Short value){
        // Unboxing a null value throws NullPointerException before the store is touched.
        setShort(index, value.shortValue());
    }

    public Short getShortAt(long index){
        return getShort(index);
    }

    @Override
    public void setShort(long index, Short value){
        setShort(index, value.shortValue());
    }

    @Override
    public boolean isSynchronized(){
        // Reporting unsynchronized, together with getArrayInstance returning the array itself,
        // sends copies between two ShortArrays into the page-to-page PagedArray.copy branch.
        return false;
    }

    @Override
    public <ArrayType> ArrayType getArrayInstance(){
        // Returns the array itself through an unchecked cast, and the copy methods test the result
        // with instanceof IntPixelMarker.
        return (ArrayType)this;
    }

    @Override
    public IntPixelMarker getSelf(){
        return this;
    }

    private final ObjectPagedArray<Short> data;

    public final ShortChunkEnumerator getView() {
        // Each call builds a new enumerator over the same backing data.
        return new ShortChunkEnumerator(this.data, true, false);
    }

    @Override
    public final short getShort(int index) {
        return data.getElement(index);
    }

    @Override
    public final void setShort(int index, short value) {
        data.setElement(index, value);
    }

    @Override
    public final short getShort(long index) {
        return data.getElement(index);
    }

    @Override
    public final void setShort(long index, short value) {
        data.setElement(index, value);
    }

    private final static String lengthName = "length";

    @Override
    public final void copyTo(long srcIndex, ComplexArray<?> dest, long destIndex, long length) {
        // All checks run before anything is written, so a rejected call leaves the destination
        // unchanged.
        if (dest == null) {
            throw new ArgumentNullException("destArray", "destination array is null.");
        }
        if (srcIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }
        if (destIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "destination index is less than the lower bound of destination array.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException(lengthName, "length is less than zero.");
        }
        // Example: with 10 elements, srcIndex 8 and length 5 end at 13, past the end, so the call
        // is rejected, while srcIndex 8 and length 2 end exactly at 10 and pass.
        if (srcIndex + length > this.getLength()) {
            throw new ArgumentException(lengthName, "length is greater than the number of elements from self index to the end of current array.");
        }
        if (destIndex + length > dest.getLength()) {
            throw new ArgumentException(lengthName, "length is greater than the number of elements from destination index to the end of destination array.");
        }
        // An unsynchronized destination that is not an IntPixelMarker is copied one element at a
        // time and must also implement IShortBuffer or the cast fails. An unsynchronized
        // IntPixelMarker is copied page to page between the two storages. A synchronized one is
        // passed to storage.copyTo as its array instance.
        if (!dest.isSynchronized()) {
            if (!(dest.getArrayInstance() instanceof IntPixelMarker)) {
                IShortBuffer shortBuffer = (IShortBuffer)dest;
                // The post-decrement runs the loop exactly length times, so a length of zero
                // copies nothing.
                while (length-- > 0)
                    shortBuffer.setShort(destIndex++, this.getShort(srcIndex++));
            } else
                PagedArray.copy(this.storage, srcIndex, dest.getSelf().storage, destIndex, length);
        } else {
            this.storage.copyTo(srcIndex, dest.getArrayInstance(), destIndex, length);
        }
    }

    @Override
    public final void copyFrom(long destIndex, ComplexArray<?> src, long srcIndex, long length) {
        if (src == null) {
            throw new ArgumentNullException("sourceArray", "source array is null.");
        }
        if (destIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }
        if (srcIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "source index is less than the lower bound of source array.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException(lengthName, "length is less than zero.");
        }
        if (destIndex + length > this.getLength()) {
            throw new ArgumentException(lengthName, "length is greater than the number of elements from self index to the end of current array.");
        }
        if (srcIndex + length > src.getLength()) {
            throw new ArgumentException(lengthName, "length is greater than the number of elements from source index to the end of source array.");
        }
        // Mirrors copyTo with the roles swapped: this array is written and src is only read.
        if (!src.isSynchronized()) {
            if (!(src.getArrayInstance() instanceof IntPixelMarker)) {
                IShortBuffer shortBuffer = (IShortBuffer)src;
                // Source and destination indices advance together, starting at srcIndex and
                // destIndex.
                for (long i = srcIndex; i < srcIndex + length; i++) {
                    this.setShort(destIndex++, shortBuffer.getShort(i));
                }
            } else
                PagedArray.copy(src.getSelf().storage, srcIndex, this.storage, destIndex, length);
        } else {
            this.storage.copyFrom(destIndex, src.getArrayInstance(), srcIndex, length);
        }
    }

    @Override
    public final Object deepClone() {
        // The clone gets the same length and settings and is then passed to the inherited
        // copyInto.
        ShortArray result = new ShortArray(this.getLength(), this.settings);
        copyInto(result);
        return result;
    }

    @Override
    public Object getObjectAt(long index){
       // Returns the element at the given index boxed as a Short.
       return getShortAt(index);
    }

    @Override
    public Object getObject(int index){
       return getShortAt(index);
    }
}
