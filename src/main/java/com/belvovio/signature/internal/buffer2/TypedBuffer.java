/*
 * Forms a generic resizable buffer that keeps its elements in an inner ComplexArray and forwards
 * item access, buffer and sync-root queries to it. The requested element count is given directly
 * or as the width times height of a rectangle. The inner storage is created or replaced in
 * onLengthChanged: as an in-memory list, a flat array made through IntPixelMarker, or a
 * file-backed buffer, depending on storageMode and on whether allocation fails. Reported lengths
 * come from size, which is the inner array's length when it was last created or grown. Block and
 * rectangle enumerations check a linear range against the inner array and wrap it in enumerators.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.common.adapters.imaging.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.common.adapters.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.common.adapters.imaging.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.common.adapters.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.common.adapters.imaging.internal.storage.StreamType;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.common.adapters.imaging.internal.paths.PathNames;
import com.belvovio.signature.internal.common.adapters.imaging.internal.lists.ComplexArray;
import com.belvovio.signature.internal.common.adapters.imaging.internal.lists.ObjectListFactory;
import com.belvovio.signature.internal.common.adapters.imaging.internal.pixelregion.BlockEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.EmptyEnumerator;
import com.belvovio.signature.internal.common.adapters.imaging.internal.pixelregion.RegionEnumerator;
import com.belvovio.signature.internal.common.adapters.imaging.internal.pixelregion.RangeBlockEnumerable;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.common.adapters.imaging.internal.types.ElementSizes;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.common.adapters.imaging.system.SerializableAttribute;
import com.belvovio.signature.internal.common.adapters.imaging.system.collections.Generic.IGenericEnumerable;

@SerializableAttribute
public class TypedBuffer<T> extends SizedResource implements ComplexArray<T> {
    /**
     * Requested element count; inner storage is built to hold this many elements.
     */
    private long length;
    /**
     * Empty for linear buffers; a non-empty rectangle enables rectangle operations and row-based
     * chunk sizing.
     */
    private final Rectangle bounds = new Rectangle();
    private final T defaultValue;
    private final StreamType storageMode;
    private Class<?> elementType;
    private ComplexArray<T> inner;
    /**
     * Cleared only by the constructor argument; onLengthChanged sets it to true after its first
     * run.
     */
    private boolean allowFallback;
    /**
     * Cached length of the inner array, updated whenever inner is created or grown.
     */
    private long size;

    public TypedBuffer(Class<T> objectType, Guid2 id, MemoryScope memoryScope, long length, boolean allowFallback,
                       T defaultValue, StreamType storageMode) {
        this(objectType, id, memoryScope, allowFallback, defaultValue, storageMode);
        this.elementType = objectType;
        this.length = length;
        // A negative length is rejected, but only after it has been stored.
        if (length < 0) {
            throw new OverflowException();
        }
    }

    public TypedBuffer(Class<?> objectType, Guid2 id, MemoryScope memoryScope, Rectangle bounds, boolean allowFallback,
                       T defaultValue, StreamType storageMode) {
        this(objectType, id, memoryScope, allowFallback, defaultValue, storageMode);
        // The rectangle is normalized before its area is taken, so the width and height used below
        // are the normalized ones.
        bounds.normalize();
        // Long multiplication keeps large areas exact: 50000 × 50000 = 2,500,000,000 elements,
        // which exceeds the int range.
        length = (long) bounds.getWidth() * bounds.getHeight();
        bounds.CloneTo(this.bounds);
    }

    private TypedBuffer(Class<?> objectType, Guid2 id, MemoryScope memoryScope, boolean allowFallback,
                        T defaultValue, StreamType storageMode) {
        super(id, memoryScope);
        this.elementType = objectType;
        this.allowFallback = allowFallback;
        this.defaultValue = defaultValue;
        this.storageMode = storageMode;
    }

    @Override
    public long getMaxLength() {
        // With an element size of 4 and no bounds, 100 elements are 400 bytes, giving (0 + 1) ×
        // 87040 = 87040.
        int chunkWeight = getChunkLength();
        long byteSize = length * ElementSizes.sizeOf(elementType);
        // Rounds the byte size up to a whole number of chunks.
        return (byteSize / chunkWeight + MathUtils.sign(byteSize % chunkWeight)) * chunkWeight;
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    public ComplexArray<T> getInner() {
        return inner;
    }

    @Override
    public final int getLength() {
        // The cast truncates sizes above Integer.MAX_VALUE.
        return (int) size;
    }

    @Override
    public final long getLongLength() {
        return size;
    }

    @Override
    public boolean isReadOnly() {
        // A buffer with no inner storage is reported as writable.
        return inner != null && inner.isReadOnly();
    }

    @Override
    public <ArrayType> ArrayType getBuffer() {
        return inner.getBuffer();
    }

    @Override
    public IntPixelMarker getSyncRoot() {
        return inner.getSyncRoot();
    }

    @Override
    public final T getItem(int index) {
        return inner.getItem(index);
    }

    @Override
    public final void setItem(int index, T value) {
        inner.setItem(index, value);
    }

    @Override
    public final T getItemAt(long index) {
        return inner.getItemAt(index);
    }

    @Override
    public final void setItemAt(long index, T value) {
        inner.setItemAt(index, value);
    }

    public final IGenericEnumerable<BufferSegment<T>> getBlocks(boolean withCopy) {
        // Uses the requested length field, not the cached inner size.
        return createBlockEnumerable(0, length, withCopy, true);
    }

    public final IGenericEnumerable<BufferSegment<T>> getBlocksInRange(long startIndex, long length,
                                                                       boolean makeCopy) {
        return createBlockEnumerable(startIndex, length, makeCopy, true);
    }

    public final IGenericEnumerable<BufferSegment<T>> createBlockEnumerable(long startIndex, long length,
                                                                            boolean makeCopy,
                                                                            boolean translateToRanges) {
        // inner is null before storage has been allocated and after release.
        if (inner == null) {
            throw new NullReferenceException("Internal buffer is empty");
        }

        BufferHelper.validateLongRange(inner, startIndex, length);
        // translateToRanges is true for the linear block getters and false when called from
        // getRectBlocks.
        return new RangeBlockEnumerable<>(elementType, inner, bounds, startIndex, length,
                makeCopy, translateToRanges);
    }

    public IGenericEnumerable<BufferSegment<T>> getRectBlocks(Rectangle rect, boolean createCopy) {
        if (bounds.isEmpty()) {
            throw new NotSupportedException(
                    "Current buffer does not support operations with rectangular areas.");
        }

        if (!rect.intersectsWith(bounds)) {
            return new EmptyEnumerator<>();
        }

        // The static intersect leaves the caller's rectangle untouched.
        Rectangle corrected = Rectangle.intersect(rect, bounds);
        if (Rectangle.op_Equality(corrected, bounds)) {
            // A request covering the whole area ignores createCopy and returns copied blocks.
            return getBlocks(true);
        }

        // Row-major start and end offsets are computed the same way as in the byte buffer,
        // relative to bounds' top-left corner.
        long startIndex = corrected.getLeft() - bounds.getLeft() + (long) (corrected.getTop() - bounds.getTop()) *
                bounds.getWidth();

        long endIndex = (corrected.getRight() - bounds.getRight()) +
                (long) (corrected.getBottom() - bounds.getTop()) * bounds.getWidth();

        IGenericEnumerable<BufferSegment<T>> entries = createBlockEnumerable(startIndex,
                endIndex - startIndex, true, false);

        if (createCopy) {
            return new BlockEnumerator<>(elementType, corrected, bounds,
                    entries.iterator(), getPool());
        } else {
            return new RegionEnumerator<>(corrected, bounds, entries.iterator());
        }
    }

    @Override
    protected void releaseManagedResources() {
        // The inner storage is disposed and cleared before the base release, so later block
        // requests fail the null check.
        BufferHelper.disposeBuffer(inner);
        inner = null;
        super.releaseManagedResources();
    }

    @Override
    protected void onLengthChanged(long oldValue, long newValue) {
        // A non-positive new value allocates an in-memory list of the requested length rather than
        // of newValue. The step is skipped if the inner array already has that length, and a
        // read-only inner array is kept as it is.
        if (newValue <= 0) {
            if (inner != null && inner.getLongLength() == length) {
                return;
            }

            if (inner == null || !inner.isReadOnly()) {
                try {
                    // Math.toIntExact throws ArithmeticException when the length exceeds the int
                    // range; the handler below treats that like a failed allocation.
                    ObjectListFactory list = ObjectListFactory.create(this.elementType, Math.toIntExact(length), defaultValue);
                    if (inner != null) {
                        // Existing contents, up to length elements, are copied into the new list
                        // and the old storage is disposed before the swap.
                        BufferHelper.copyBuffer(inner, list, length);
                        BufferHelper.disposeBuffer(inner);
                    }

                    inner = list;
                    size = list.getLongLength();
                } catch (ArithmeticException e) {
                    // When fallback is allowed, a length that is too large switches to the
                    // storage-mode path with the largest capacity instead of failing.
                    if (allowFallback) {
                        ensureCapacity(Long.MAX_VALUE);
                    } else {
                        throw e;
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory falls back the same way, and is rethrown only when
                    // fallback is not allowed.
                    if (allowFallback) {
                        ensureCapacity(Long.MAX_VALUE);
                    } else {
                        throw e;
                    }
                }
            }
        } else if (newValue != oldValue) {
            // A read-only inner array cannot grow, so a new flat array sized for newValue is built
            // and the first length elements are copied into it.
            if (inner != null && inner.isReadOnly()) {
                ComplexArray resized = IntPixelMarker
                        .create(elementType, length, defaultValue, createSettings(newValue));

                BufferHelper.copyBuffer(inner, resized, length);
                inner = resized;
                size = inner.getLongLength();
            } else {
                ensureCapacity(newValue);
            }
        }

        // From now on, later length changes may always fall back to mode-based storage.
        allowFallback = true;
    }

    private void ensureCapacity(long newCapacity) {
        if (inner != null) {
            // An existing inner array grows in place only in FlatArray mode, by raising its max
            // size and marking it expandable; in other modes it is left unchanged.
            if (storageMode == StreamType.FlatArray) {
                IntPixelMarker flatArray = (IntPixelMarker) inner;
                flatArray.setMaxSize(newCapacity);
                flatArray.setExpandable(true);
                size = inner.getLongLength();
            }
        } else {
            // With no inner array yet, storage is created according to the mode; any mode other
            // than FlatArray or FileStream throws InvalidEnumArgumentException.
            switch (storageMode) {
                case FlatArray:
                    ComplexArray flatArray = IntPixelMarker
                            .create(elementType, length, defaultValue, createSettings(newCapacity));

                    inner = flatArray;
                    ((IntPixelMarker) inner).setExpandable(true);
                    size = inner.getLongLength();
                    break;
                case FileStream:
                    inner = FileStreamBuffer.create(elementType, length, defaultValue, 0L);
                    size = inner.getLongLength();
                    break;
                default:
                    throw new InvalidEnumArgumentException(
                            StringFormatter.concat(new Object[]{"This type: ", storageMode, " not supported."}));
            }
        }
    }

    /**
     * The settings carry the requested max length and use the chunk length as the buffer size.
     */
    private RenderSettings createSettings(long newLength) {
        RenderSettings settings = RenderSettings.create();
        settings.setPassword(PathNames.getDefault());
        settings.setMaxLength(newLength);
        settings.setBufferSize(getChunkLength());
        return settings;
    }

    private int getChunkLength() {
        // Buffers without a positive-area rectangle use a fixed chunk of 87040 bytes.
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            return 87040;
        }

        int elementSize = ElementSizes.sizeOf(this.elementType);
        int chunkSize = 87040 / elementSize;
        // A buffer smaller than one chunk becomes a single chunk, for example 100 four-byte
        // elements make 400 bytes. Otherwise, with chunkSize 21760 and width 1000 there are 21
        // rows per chunk, giving 21 × 1000 × 4 = 84000 bytes. With width 30000 there is one row
        // per chunk, giving 120000 bytes.
        if (length < chunkSize) {
            return (int) length * elementSize;
        }

        // Whole rows per chunk, at least one.
        return MathUtils.max(1, chunkSize /
                bounds.getWidth()) * bounds.getWidth() * elementSize;
    }
}
