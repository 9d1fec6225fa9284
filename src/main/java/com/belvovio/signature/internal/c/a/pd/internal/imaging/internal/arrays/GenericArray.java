package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ArrayStorage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.TypedArrayStorage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iteration.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.defaults.DefaultValues;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ArrayContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

/// <summary>
/// <para>Provides array access to values in the <see cref="TypedArrayStorage{T}" />.</para>
/// <para>It is used as fallback when no more efficient array is provided for the element type.</para>
/// </summary>
/// <typeparam name="T">The type of element.</typeparam>
public class GenericArray<T> extends AbstractNativeArray implements PaletteBlock<T>, ResettableIterable<T> {
    /**
     * Kept so that deepClone can allocate a new array of the same element type.
     */
    private final Class<T> elementType;
    /// <summary>
    /// Typed view of the storage.
    /// </summary>
    private final TypedArrayStorage<T> typedStorage;
    private static final String LENGTH_NAME = "length";

    /// <summary>
    /// Initializes a new instance of the <see cref="GenericArray{T}" /> class.
    /// </summary>
    /// <param name="length">The array length.</param>
    public GenericArray(Class<T> elementType, long length) {
        // The initializer is the element type's default, as given by DefaultValues.
        this(elementType, length, DefaultValues.defaultValue(elementType));
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GenericArray{T}" /> class.
    /// </summary>
    /// <param name="length">The array length.</param>
    /// <param name="initializer">The initial value for each element of array.</param>
    public GenericArray(Class<T> elementType, long length, T initializer) {
        this(elementType, length, initializer, ArrayContext.defaultContext());
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GenericArray{T}" /> class.
    /// </summary>
    /// <param name="length">The array length.</param>
    /// <param name="context">The context.</param>
    public GenericArray(Class<T> elementType, long length, ArrayContext context) {
        this(elementType, length, DefaultValues.defaultValue(elementType), context);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GenericArray{T}" /> class.
    /// </summary>
    /// <param name="length">The array length.</param>
    /// <param name="initializer">The initial value for each element of array.</param>
    /// <param name="context">The context.</param>
    public GenericArray(Class<T> elementType, long length, T initializer, ArrayContext context) {
        // The base receives ArrayContext.defaultContext() when context is null. TypedArrayStorage
        // receives the argument as given.
        super(context != null ? context : ArrayContext.defaultContext(), new TypedArrayStorage<T>(length, context, elementType, initializer));

        this.elementType = elementType;
        // The storage field holds the TypedArrayStorage built in the super call, so this cast
        // always succeeds.
        typedStorage = (TypedArrayStorage<T>) storage;
    }

    /// <summary>
    /// Gets an element at the given position.
    /// </summary>
    @Override
    public T getItem(int index) {
        return typedStorage.getItem(index);
    }

    /// <summary>
    /// Sets an element at the given position.
    /// </summary>
    @Override
    public void setItem(int index, T value) {
        typedStorage.setItem(index, value);
    }

    /// <summary>
    /// Gets an element at the given position.
    /// </summary>
    @Override
    public T getItemAt(long index) {
        return typedStorage.getItemAt(index);
    }

    /// <summary>
    /// Sets an element at the given position.
    /// </summary>
    @Override
    public void setItemAt(long index, T value) {
        typedStorage.setItemAt(index, value);
    }

    /**
     * getItemLong and setItemLong are aliases of getItemAt and setItemAt and use the same storage.
     */
    public T getItemLong(long index) {
        return typedStorage.getItemAt(index);
    }

    public void setItemLong(long index, T value) {
        typedStorage.setItemAt(index, value);
    }

    /// <summary>
    /// Gets a value indicating whether this <see cref="GenericArray{T}" /> is read only.
    /// </summary>
    @Override
    public boolean isReadOnly() {
        // Always false. As a result, copies to or from another GenericArray take the
        // storage-to-storage path rather than the read-only path.
        return false;
    }

    /// <summary>
    /// Gets as array.
    /// </summary>
    @Override
    public <ArrayType> ArrayType asArray() {
        // Returns this array itself. That is why the instanceof AbstractNativeArray tests in
        // copyTo and copyFrom match GenericArray arguments.
        return (ArrayType) this;
    }

    /// <summary>
    /// Gets the base array.
    /// </summary>
    @Override
    public AbstractNativeArray getBase() {
        return this;
    }

    /// <summary>
    /// Returns an enumerator that iterates through this storage.
    /// </summary>
    @Override
    public final ResettableIterator<T> iterator() {
        return new EntityData<T>(typedStorage, true);
    }

    /// <summary>
    /// Converts array to another array instance of specified element type.
    /// </summary>
    /// <param name="outputType">New array element type.</param>
    /// <param name="converter">The converter that specifies how convert each element of current array to new array element type.</param>
    /// <typeparam name="TOutput">The type of the output array.</typeparam>
    /// <returns>New array element type.</returns>
    public final <TOutput> GenericArray<TOutput> convert(Class<TOutput> outputType, Converter<T, TOutput> converter) {
        // The result has the same length and uses this array's context. Elements are converted in
        // index order, and an empty array yields an empty result without calling the converter.
        if (converter == null) {
            throw new ArgumentNullException("converter", "converter is null.");
        }

        final long length = getLongLength();

        // The result starts filled with outputType's default value, and then every slot is
        // overwritten.
        GenericArray<TOutput> result = new GenericArray<TOutput>(outputType, length, context);
        for (long i = 0; i < length; i++) {
            result.setItemAt(i, converter.convert(getItemAt(i)));
        }
        return result;
    }

    /// <summary>
    /// Copies range of elements from current array to specified array.
    /// </summary>
    /// <param name="selfIndex">The source self index to begin copying.</param>
    /// <param name="array">The dest array to copy elements.</param>
    /// <param name="destIndex">The destination index to begin copying.</param>
    /// <param name="length">The length of elements.</param>
    @Override
    public final void copyTo(long selfIndex, PaletteBlock array, long destIndex, long length) {
        // All checks run before any element moves, so a failed check leaves both arrays unchanged.
        // With this length 10 and destination length 5, copyTo(8, dest, 3, 2) passes, while
        // copyTo(8, dest, 4, 2) throws because 4 + 2 > 5.
        if (array == null) {
            throw new ArgumentNullException("destArray", "destination array is null.");
        }

        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }

        if (destIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "destination index is less than the lower bound of destination array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }

        if ((selfIndex + length) > getLongLength()) {
            throw new ArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }

        if ((destIndex + length) > array.getLongLength()) {
            throw new ArgumentException("length", "length is greater than the number of elements from destination index to the end of destination array.");
        }

        // There are three copy strategies. Read-only targets receive the object from asArray(),
        // native-array targets get a direct storage copy, and anything else is copied element by
        // element through setItemAt.
        if (array.isReadOnly()) {
            this.storage.copyTo(selfIndex, array.asArray(), destIndex, length);
        } else if (array.asArray() instanceof AbstractNativeArray) {
            ArrayStorage.copy(this.storage, selfIndex, array.getBase().storage, destIndex, length);
        } else {
            // element-wise copy for arrays without native storage
            while (length-- > 0) {
                array.setItemAt(destIndex++, getItemAt(selfIndex++));
            }
        }
    }

    /// <summary>
    /// Copies range of elements from specified array to current array.
    /// </summary>
    /// <param name="selfIndex">The self index to begin copying.</param>
    /// <param name="array">The source array to copy elements.</param>
    /// <param name="sourceIndex">The source index to begin copying.</param>
    /// <param name="length">The length of elements.</param>
    @Override
    public final void copyFrom(long selfIndex, PaletteBlock<?> array, long sourceIndex, long length) {
        // This mirrors copyTo with the roles swapped. selfIndex is checked against this array, and
        // sourceIndex against the source array.
        if (array == null) {
            throw new ArgumentNullException("sourceArray", "source array is null.");
        }

        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "source index is less than the lower bound of source array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }

        if ((selfIndex + length) > getLongLength()) {
            throw new ArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }

        final long sourceLength = array.getLongLength();
        if ((sourceIndex + length) > sourceLength) {
            throw new ArgumentException("length", "length is greater than the number of elements from source index to the end of source array.");
        }

        // Uses the same three strategies as copyTo, with data flowing from the source into this
        // storage.
        if (array.isReadOnly()) {
            this.storage.copyFrom(selfIndex, array.asArray(), sourceIndex, length);
        } else if (array.asArray() instanceof AbstractNativeArray) {
            ArrayStorage.copy(array.getBase().storage, sourceIndex, this.storage, selfIndex, length);
        } else {
            // element-wise copy for arrays without native storage
            for (long i = sourceIndex; i < sourceLength; i++) {
                if (length-- <= 0) {
                    break;
                }

                setItemAt(selfIndex++, (T) array.getItemAt(i));
            }
        }
    }

    /// <summary>
    /// Creates a new object that is a copy of the current instance.
    /// </summary>
    @Override
    public final Object deepClone() {
        // The clone gets fresh storage with the same element type, length and context.
        // copyTo(result) then fills it through the storage-to-storage path, since GenericArray is
        // never read-only.
        GenericArray<T> result = new GenericArray<T>(elementType, getLongLength(), context);
        copyTo(result);
        return result;
    }
}
