package com.belvovio.signature.internal.c.a.i.internal.array;

import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.contracts.ComplexArray;
import com.belvovio.signature.internal.array.FunctionDelegate;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.enumerators.BufferEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.sync.TypeHelper;
import com.belvovio.signature.internal.vendor.ported.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.vendor.ported.runtime.system.collections.Generic.IGenericEnumerator;

/**
 * Complex array of objects.
 *
 * @param <T> Type of element.
 */
public class ObjectArray<T extends Object> extends IntPixelMarker implements ComplexArray<T>, IGenericEnumerable<T> {
    /**
     * The element type.
     */
    private final Class<T> elementType;

    /**
     * The buffer.
     */
    private final com.belvovio.signature.internal.vendor.core.lib.internal.buffered.ObjectBuffer<T> storage;
    /**
     * The length name.
     */
    private static final String lengthName = "length";

    /**
     * Initializes a new instance of the ObjectArray class.
     *
     * @param elementType The element type.
     * @param length The length.
     */
    public ObjectArray(Class<T> elementType, long length) {
        // The default element value comes from TypeHelper for elementType, and the settings come
        // from RenderSettings.create().
        this(elementType, length, TypeHelper.getOrCreate(elementType));
    }

    /**
     * Initializes a new instance of the ObjectArray class.
     *
     * @param elementType The element type.
     * @param length The length.
     * @param defaultValue The default value.
     */
    public ObjectArray(Class<T> elementType, long length, T defaultValue) {
        this(elementType, length, defaultValue, RenderSettings.create());
    }

    /**
     * Initializes a new instance of the ObjectArray class.
     *
     * @param elementType The element type.
     * @param length The length.
     * @param settings The settings.
     */
    public ObjectArray(Class<T> elementType, long length, RenderSettings settings) {
        this(elementType, length, TypeHelper.getOrCreate(elementType), settings);
    }

    /**
     * Initializes a new instance of the ObjectArray class.
     *
     * @param elementType The element type.
     * @param length The length.
     * @param defaultValue The default value.
     * @param settings The settings.
     */
    public ObjectArray(Class<T> elementType, long length, T defaultValue, RenderSettings settings) {
        // The ObjectBuffer is handed to the base class, which keeps it as pages. The storage field
        // below refers to that same object.
        super(settings != null ? settings : RenderSettings.create(), new com.belvovio.signature.internal.vendor.core.lib.internal.buffered.ObjectBuffer<T>(length, settings, elementType, defaultValue));
        this.elementType = elementType;

        // storage and pages are one object, so whatever is done through pages is seen through
        // storage, and the reverse.
        this.storage = (com.belvovio.signature.internal.vendor.core.lib.internal.buffered.ObjectBuffer<T>)this.pages;
    }

    /**
     * Gets or sets the item with the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    @Override
    public T getItem(int index) {
        return this.storage.getItem(index);
    }

    /**
     * Index checks are left to the buffer. This wrapper adds none of its own.
     */
    @Override
    public void setItem(int index, T value) {
        this.storage.setItem(index, value);
    }

    /**
     * Gets or sets the item with the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    @Override
    public T getItem(long index) {
        return this.storage.getItem(index);
    }

    @Override
    public void setItem(long index, T value) {
        this.storage.setItem(index, value);
    }

    /**
     * Gets or sets the item with the specified index.
     *
     * @param index The index.
     *
     * @return The object.
     */
    public T getValue(long index) {
        return this.storage.getItem(index);
    }

    /**
     * Writes the same slot as setItem(long, T).
     */
    public void setValue(long index, T value) {
        this.storage.setItem(index, value);
    }

    /**
     * Gets a value indicating whether this instance is fixed size.
     */
    @Override
    public boolean isFixedSize() {
        // Reporting false makes copyTo and copyFrom between two ObjectArrays take the
        // PagedArray.copy path rather than the array-view path.
        return false;
    }

    /**
     * Converts current array to an array object.
     */
    @Override
    public <ArrayType extends Object> ArrayType toArrayView() {
        // The cast is unchecked. Asking for a type this object is not fails with
        // ClassCastException where the result is used, not here.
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
     * Returns an enumerator that iterates through the elements.
     *
     * @return An enumerator object that can be used to access the elements.
     */

    @Override
    public final IGenericEnumerator<T> iterator() {
        // Enumerates the buffer itself, so it yields the same elements getItem returns.
        return new BufferEnumerator<T>(this.storage, true);
    }

    /**
     * Converts array to another type using specified converter method.
     *
     * @param outputType The type of desired output array.
     * @param converter The converter method.
     *
     * @param <TOutput> Type of result array.
     *
     * @return The converted array.
     */
    public final <TOutput extends Object> ObjectArray<TOutput> convert(
            Class<TOutput> outputType,
            FunctionDelegate<T, TOutput> converter) {
        // This check runs first, so a null converter fails before any result array is allocated.
        if (converter == null) {
            throw new ArgumentNullException("converter", "converter is null.");
        }

        long length = this.getLength();
        // The result has the same length as this array. For length 0 the converter is never
        // invoked.
        ObjectArray<TOutput> result = new ObjectArray<TOutput>(outputType, length, defaultValue);

        // The converter is called once per element, in index order. If it throws, the partly
        // filled result is never returned.
        for (long i = 0; i < length; i += 1) {
            result.setItem(i, converter.invoke(this.getItem(i)));
        }
        return result;
    }

    /**
     * Copies objects to other array.
     *
     * @param selfIndex The index at which copying begins.
     * @param destArray The array to write objects to.
     * @param destIndex The index at which objects will be written to the destination array.
     * @param length Count of objects to copy.
     */
    @Override
    public final void copyTo(long selfIndex, ComplexArray destArray, long destIndex, long length) {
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

        // The source range must end within this array. With length 10, selfIndex 7 and a count of
        // 4, 7 + 4 = 11 > 10 and the call throws. selfIndex 10 with a count of 0 is allowed.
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

        // Every check runs before any element is written, so a rejected call leaves the
        // destination untouched.
        if (!destArray.isFixedSize()) {
            // A destination built on IntPixelMarker has its pages copied directly by
            // PagedArray.copy, not element by element.
            if (destArray.toArrayView() instanceof IntPixelMarker) {
                com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray.copy(this.pages, selfIndex, destArray.getBaseArray().pages, destIndex, length);
            } else {
                // length-- > 0 compares before decrementing, so the body runs exactly length
                // times. A count of 0 copies nothing.
                while (length-- > 0) {
                    destArray.setItem(destIndex++, this.getItem(selfIndex++));
                }
            }
        } else {
            // A fixed-size destination is handed to the paged storage as its array view.
            this.pages.copyTo(selfIndex, destArray.toArrayView(), destIndex, length);
        }
    }

    /**
     * Copies objects from other array.
     *
     * @param selfIndex The index at which copying begins.
     * @param sourceArray The array from which objects will be copied.
     * @param sourceIndex The sourceIndex at which objects will be read from the source array.
     * @param length Count of objects to copy.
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

        long sourceLength = sourceArray.getLength();

        if (sourceIndex + length > sourceLength) {
            throw new ArgumentException(
                    "length",
                    "length is greater than the number of elements from source index to the end of source array.");
        }

        // Mirrors copyTo: a paged copy for IntPixelMarker sources, element by element for other
        // non-fixed sources, and the array view for fixed-size sources.
        if (!sourceArray.isFixedSize()) {
            if (sourceArray.toArrayView() instanceof IntPixelMarker) {
                com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray.copy(sourceArray.getBaseArray().pages, sourceIndex, this.pages, selfIndex, length);
            } else {
                // The loop stops after length items. The bounds check above ensures the end of the
                // source is never reached first.
                for (long index = sourceIndex; index < sourceLength && length > 0; index += 1) {
                    // The element is cast to T unchecked, so a mismatched element type only
                    // surfaces later, when it is read as T.
                    this.setItem(selfIndex++, (T)sourceArray.getItem(index));
                    if (--length <= 0) {
                        break;
                    }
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
        // The copy starts with the same element type, length and default value, and copyInto then
        // fills in the contents.
        ObjectArray<T> copy = new ObjectArray<T>(this.elementType, this.getLength(), this.defaultValue);
        this.copyInto(copy);
        return copy;
    }
}
