/*
 * Holds elements of a given type in a backing buffer whose kind is chosen on each resize: a flat
 * AbstractArray when onResize gets a non-positive size, otherwise a storage-backed ArrayBase sized
 * in chunks. Element access, sizes and array conversion forward to the current backing buffer,
 * which stays null until onResize runs and is set to null again on release. viewRange and viewAll
 * expose elements as BufferSegment iterators, and viewArea maps a rectangle within the bounds to a
 * linear range. computeChunkSize feeds both getMaxLength and every RenderOptions built for
 * storage.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.api.core.impl.exceptions.InvalidStateException;
import com.belvovio.signature.internal.imaging.api.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.api.core.impl.exceptions.OverflowException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.flatarrays.AbstractArray;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.c.a.a.g.util.TypeSizes;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.raster4.EmptyIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.ObjectRasterIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.ObjectTileIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.PixelBlockIterator;

public class TiledBuffer<T> extends ResizableBuffer<T> implements ArrayAccess<T> {
    /**
     * Keeps its initial value unless the rectangle constructor copies bounds in; area views and
     * row-aligned chunk sizes depend on it.
     */
    private final Rectangle2 bounds = new Rectangle2();
    private final T fillValue;
    private Class<?> elementType;
    /**
     * Null before the first onResize and after releaseManagedResources.
     */
    private ArrayAccess<T> buffer;
    /**
     * When true, a failed flat allocation falls back to a growable ArrayBase instead of throwing;
     * onResize sets it to true at the end of every call.
     */
    private boolean lazy;
    private long elementCount;

    public TiledBuffer(Class<T> arrayType, DescriptorKey fileName, MemoryScope storage, long elementCount, boolean lazy, T fillValue) {
        this(arrayType, fileName, storage, lazy, fillValue);
        this.elementType = arrayType;
        this.elementCount = elementCount;
        // Negative counts are rejected with OverflowException2.
        if (this.elementCount < 0L) {
            throw new OverflowException2();
        }
    }

    public TiledBuffer(Class<?> arrayType, DescriptorKey fileName, MemoryScope storage, Rectangle2 bounds, boolean lazy, T fillValue) {
        this(arrayType, fileName, storage, lazy, fillValue);
        // Normalizes the caller's rectangle in place before reading it; the area is multiplied in
        // long, so 50000 by 50000 gives 2500000000 without wrapping.
        bounds.normalize();
        this.elementCount = (long) bounds.getWidth() * bounds.getHeight();
        bounds.copyTo(this.bounds);
    }

    private TiledBuffer(Class<?> arrayType, DescriptorKey fileName, MemoryScope storage, boolean lazy, T fillValue) {
        super(fileName, storage);
        this.elementType = arrayType;
        this.lazy = lazy;
        this.fillValue = fillValue;
    }

    @Override
    public long getMaxLength() {
        // E.g. 1000 elements, if sizeOf gives 4, with no bounds: bufferSize 4000 and chunk 87040
        // give 87040; a bufferSize of 200000 gives (2 + 1) * 87040 = 261120.
        int chunkSize = this.computeChunkSize();
        long bufferSize = this.elementCount * (long) TypeSizes.sizeOf(this.elementType);
        // rounds the byte size up to a whole number of chunks
        return (bufferSize / (long) chunkSize + (long) MathHelper.sign(bufferSize % (long) chunkSize)) * (long) chunkSize;
    }

    public Rectangle2 getBounds() {
        return this.bounds;
    }

    public ArrayAccess<T> getBuffer() {
        return this.buffer;
    }

    @Override
    public final int size() {
        return this.buffer.size();
    }

    @Override
    public final long longSize() {
        return this.buffer.longSize();
    }

    @Override
    public boolean isFlat() {
        // Returns false instead of failing when there is no buffer; the other forwarding methods
        // need the buffer to exist.
        return this.buffer != null && this.buffer.isFlat();
    }

    @Override
    public <ArrayType> ArrayType toArray() {
        return (ArrayType) (this.buffer.toArray());
    }

    @Override
    public ArrayBase asFlatArray() {
        return this.buffer.asFlatArray();
    }

    @Override
    public final T get(int index) {
        return this.buffer.get(index);
    }

    @Override
    public final void set(int index, T value) {
        this.buffer.set(index, value);
    }

    @Override
    public final T get(long index) {
        return this.buffer.get(index);
    }

    @Override
    public final void set(long index, T value) {
        this.buffer.set(index, value);
    }

    public final Collection2<BufferSegment<T>> viewAll(boolean directed) {
        // Covers elements 0 through elementCount, with gapless set to true.
        return this.viewRange(0L, this.elementCount, directed, true);
    }

    public final Collection2<BufferSegment<T>> viewRange(long index, long count, boolean directed, boolean gapless) {
        // Views need the backing buffer, so this throws InvalidStateException before onResize or
        // after release; the requested range is then checked against that buffer.
        if (this.buffer == null) {
            throw new InvalidStateException("Internal buffer is empty");
        } else {
            BufferUtils.checkBounds(this.buffer, index, count);
            return new PixelBlockIterator<>(this.elementType, this.buffer, this.bounds, index, count, directed, gapless);
        }
    }

    public Collection2<BufferSegment<T>> viewArea(Rectangle2 bounds, boolean directed) {
        if (this.bounds.isEmpty()) {
            throw new NotSupportedException3("Current buffer does not support operations with rectangular areas.");
        } else if (!bounds.intersects(this.bounds.copy())) {
            return new EmptyIterator<>();
        } else {
            bounds.intersectWith(this.bounds.copy());
            if (Rectangle2.equal(bounds, this.bounds)) {
                return this.viewAll(true);
            } else {
                // Same arithmetic as the subclasses but done in long: the first area element's
                // row-major index, and a count reaching the end of the area's last row.
                long from = (long) (bounds.getLeft() - this.bounds.getLeft()) + (long) this.bounds.getWidth() * (bounds.getTop() - this.bounds.getTop());
                long count = (long) this.bounds.getWidth() * (bounds.getBottom() - this.bounds.getTop()) + bounds.getRight() - this.bounds.getRight() - from;
                Collection2<BufferSegment<T>> collection = this.viewRange((long) from, count, true, false);
                // When directed is true, ObjectRasterIterator also receives elementType and
                // getManager(); otherwise ObjectTileIterator gets the area, the bounds and the
                // segments.
                return (Collection2<BufferSegment<T>>) (directed ? new ObjectRasterIterator(this.elementType, bounds, this.bounds, collection.toEnumerator(), this.getManager()) : new ObjectTileIterator(bounds, this.bounds, collection.toEnumerator()));
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes the backing buffer before clearing the reference, then lets the superclass
        // release its own resources.
        BufferUtils.disposeBuffer(this.buffer);
        this.buffer = null;
        super.releaseManagedResources();
    }

    @Override
    protected void onResize(long oldSize, long newSize) {
        if (newSize <= 0L) {
            // a non-positive size asks for a flat array
            if (this.buffer == null || !this.buffer.isFlat()) {
                // A buffer that is already flat is kept. Otherwise a flat array of elementCount
                // elements is filled from the old buffer, which is then disposed; toIntExact
                // throws ArithmeticException above Integer.MAX_VALUE elements.
                try {
                    AbstractArray dstBuffer = AbstractArray.newArray(this.elementType, Math.toIntExact(this.elementCount), this.fillValue);
                    if (this.buffer != null) {
                        BufferUtils.copyBuffer(this.buffer, dstBuffer, this.elementCount);
                        BufferUtils.disposeBuffer(this.buffer);
                    }

                    this.buffer = dstBuffer;
                } catch (ArithmeticException ex) {
                    // falls back to an auto-resizing array when the flat one cannot be allocated
                    if (!this.lazy) {
                        throw ex;
                    }
                    // Here any existing buffer is not flat and is used as an ArrayBase: its
                    // position is set to Long.MAX_VALUE and it grows on demand; with no buffer, a
                    // storage-backed one is created with that limit.
                    if (this.buffer != null) {
                        ArrayBase dstBuffer = (ArrayBase) (this.buffer);
                        dstBuffer.setPosition(Long.MAX_VALUE);
                        dstBuffer.setAutoResize(true);
                    } else {
                        this.buffer = ArrayBase.createArray(this.elementType, this.elementCount, this.fillValue, this.createStorage(Long.MAX_VALUE));
                        ((ArrayBase) this.buffer).setAutoResize(true);
                    }
                } catch (OutOfMemoryError ex) {
                    // Running out of memory for the flat array gets the same fallback, again only
                    // when lazy is true.
                    if (!this.lazy) {
                        throw ex;
                    }
                    if (this.buffer != null) {
                        ArrayBase dstBuffer = (ArrayBase) this.buffer;
                        dstBuffer.setPosition(Long.MAX_VALUE);
                        dstBuffer.setAutoResize(true);
                    } else {
                        this.buffer = ArrayBase.createArray(this.elementType, this.elementCount, this.fillValue, this.createStorage(Long.MAX_VALUE));
                        ((ArrayBase) this.buffer).setAutoResize(true);
                    }
                }
            }
        } else if (newSize != oldSize) {
            // A changed positive size moves a flat buffer into a storage-backed ArrayBase limited
            // to newSize, copying elementCount elements.
            if (this.buffer != null && this.buffer.isFlat()) {
                ArrayAccess dstBuffer = ArrayBase.createArray(this.elementType, this.elementCount, this.fillValue, this.createStorage(newSize));
                BufferUtils.copyBuffer(this.buffer, dstBuffer, this.elementCount);
                this.buffer = dstBuffer;
            } else if (this.buffer != null) {
                // An existing storage-backed buffer is repositioned to newSize, with auto-resize
                // turned off.
                ArrayBase dstBuffer = (ArrayBase) this.buffer;
                dstBuffer.setPosition(newSize);
                dstBuffer.setAutoResize(false);
            } else {
                // With no buffer yet, a storage-backed one is created with the Long.MAX_VALUE
                // limit.
                ArrayAccess dstBuffer = ArrayBase.createArray(this.elementType, this.elementCount, this.fillValue, this.createStorage(Long.MAX_VALUE));
                this.buffer = dstBuffer;
            }
        }
        // Set on every path, so after the first resize any later flat-allocation failure falls
        // back instead of throwing.
        this.lazy = true;
    }

    private RenderOptions createStorage(long maxLength) {
        // Each call builds fresh default options named after the current directory, with the given
        // length limit and the current chunk size as buffer size.
        RenderOptions options = RenderOptions.createDefault();
        options.setName(PathUtils.getCurrentDirectory());
        options.setMaxLength(maxLength);
        options.setBufferSize(this.computeChunkSize());
        return options;
    }

    // chunk size in bytes, a whole number of rows when the buffer has bounds
    private int computeChunkSize() {
        if (this.bounds.getWidth() > 0 && this.bounds.getHeight() > 0) {
            // E.g. if sizeOf gives 4, count is 21760 elements: width 1000 with 1000000 elements
            // gives 21 rows, 84000 bytes; 100 elements give 400 bytes; width 30000 still gives one
            // row, 120000 bytes.
            int size = TypeSizes.sizeOf(this.elementType);
            int count = 87040 / size;
            return this.elementCount < (long) count ? (int) this.elementCount * size : Math.max(1, count / this.bounds.getWidth()) * this.bounds.getWidth() * size;
        } else {
            return 87040;
        }
    }
}
