package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TileData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ArrayStorage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ArrayContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

/// <summary>
/// The base class for native arrays.
/// </summary>
public abstract class AbstractNativeArray implements PathSource, Disposable {
    /// <summary>
    /// The linear memory storage.
    /// </summary>
    protected final ArrayStorage<?> storage;
    /**
     * Never null after construction, because a null context passed to the constructor is replaced
     * by ArrayContext.defaultContext().
     */
    protected final ArrayContext context;

    /**
     * Copies every element of this array into the start of the given block.
     */
    public final void copyTo(PaletteBlock<?> array) {
        copyTo(0L, array, 0L, getLongLength());
    }

    /**
     * Copies the first length elements of this array to the start of the block.
     */
    public final void copyTo(PaletteBlock<?> array, long length) {
        copyTo(0L, array, 0L, length);
    }

    /**
     * Copies the first length elements of this array into the block, starting at destIndex.
     */
    public final void copyTo(PaletteBlock<?> array, long destIndex, long length) {
        copyTo(0L, array, destIndex, length);
    }

    /**
     * Range checks and the choice of copy strategy are left to the subclass.
     */
    public abstract void copyTo(long selfIndex, PaletteBlock<?> array, long destIndex, long length);

    public abstract void copyFrom(long selfIndex, PaletteBlock<?> array, long sourceIndex, long length);

    /// <summary>
    /// Initializes a new instance of the <see cref="AbstractNativeArray" /> class.
    /// </summary>
    /// <param name="context">The context.</param>
    /// <param name="storage">The linear memory storage.</param>
    public AbstractNativeArray(ArrayContext context, ArrayStorage<?> storage) {
        this.context = context != null ? context : ArrayContext.defaultContext();
        this.storage = storage;
    }

    /// <summary>
    /// Gets the length of the array
    /// </summary>
    public int getLength() {
        // The storage length is narrowed with an int cast. getLongLength() returns the value
        // without narrowing.
        return (int) storage.getLength();
    }

    /// <summary>
    /// Gets the length of the array
    /// </summary>
    public long getLongLength() {
        return storage.getLength();
    }

    /// <summary>
    /// Gets the position of this instance.
    /// </summary>
    public final long getPosition() {
        // The position is held by the storage's native array, not by this object.
        return storage.nativeArray.getPosition();
    }

    /// <summary>
    /// Sets the position of this instance.
    /// </summary>
    public final void setPosition(long position) {
        storage.nativeArray.setPosition(position);
    }

    /**
     * The allocation state is likewise read from and written to the storage's native array.
     */
    public final boolean isAllocated() {
        return storage.nativeArray.isAllocated();
    }

    public final void setAllocated(boolean allocated) {
        storage.nativeArray.setAllocated(allocated);
    }

    /// <summary>
    /// Releases the storage.
    /// </summary>
    @Override
    public final void dispose() {
        storage.dispose();
    }

    /**
     * All checks run before delegating. Offset and count must be non-negative, and offset + count
     * must not exceed getLongLength(). With length 10, slice(8, 2, ...) is accepted and slice(8,
     * 3, ...) throws. A zero count at offset == length passes.
     */
    public final ResettableIterable<TileData> slice(long offset, long count, boolean readOnly) {
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of current array.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }

        if ((offset + count) > getLongLength()) {
            throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of current array.");
        }

        return storage.slice(offset, count, readOnly);
    }

    /// <summary>
    /// Creates array instance using given type.
    /// </summary>
    /// <typeparam name="T">The type of array element.</typeparam>
    /// <param name="length">The number of elements.</param>
    /// <returns>Efficient implementation of array based on element type.</returns>
    public static <T> PaletteBlock<T> create(Class c, int length) {
        // Passes a null initializer and the default context. For the primitive and wrapper types
        // handled below, that means zero-filled elements.
        return create(c, length, null, ArrayContext.defaultContext());
    }

    /// <summary>
    /// Creates array instance using given type.
    /// </summary>
    /// <typeparam name="T">The type of array element.</typeparam>
    /// <param name="length">The number of elements.</param>
    /// <param name="initializer">The initial value for each element.</param>
    /// <returns>Efficient implementation of array based on element type and storage.</returns>
    public static <T> PaletteBlock<T> create(Class c, long length, T initializer, ArrayContext context) {
        // Each primitive class and its wrapper map to a dedicated implementation. A non-null
        // initializer must be the matching wrapper, or the cast throws ClassCastException.
        if ((c == byte.class) || (c == Byte.class)) {
            return (PaletteBlock<T>) new ByteArray(length, Byte.valueOf(initializer != null ? ((Byte) initializer).byteValue() : (byte) 0), context);
        }

        if ((c == short.class) || (c == Short.class)) {
            return (PaletteBlock<T>) new ByteArrayBlock(length, Short.valueOf(initializer != null ? ((Short) initializer).shortValue() : (short) 0), context);
        }

        if ((c == int.class) || (c == Integer.class)) {
            return (PaletteBlock<T>) new ListUtil(length, initializer != null ? ((Integer) initializer).intValue() : 0, context);
        }

        if ((c == float.class) || (c == Float.class)) {
            return (PaletteBlock<T>) new ColorSpaceBlock(length, Float.valueOf(initializer != null ? ((Float) initializer).floatValue() : 0.0f), context);
        }

        if ((c == double.class) || (c == Double.class)) {
            return (PaletteBlock<T>) new Entity2(length, Double.valueOf(initializer != null ? ((Double) initializer).doubleValue() : 0.0d), context);
        }

        // This is the fallback for every other element type. The initializer and context,
        // including null, are passed through unchanged.
        return new GenericArray<T>(c, length, initializer, context);
    }
}
