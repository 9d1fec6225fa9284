package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.drawing.text.core.rendering.BasePathRenderer;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.buffer.ByteStreamBuffer;
import com.belvovio.signature.internal.buffer.FloatBuffer;
import com.belvovio.signature.internal.buffer.FloatRegionBuffer;
import com.belvovio.signature.internal.buffer.FloatStreamBuffer;
import com.belvovio.signature.internal.buffer.IntBuffer;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.buffer.ResizableBuffer;
import com.belvovio.signature.internal.buffer.ShortBufferView;
import com.belvovio.signature.internal.buffer.StreamIntArray;
import com.belvovio.signature.internal.buffer.TiledBuffer;
import com.belvovio.signature.internal.buffer.UnlimitedBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.util.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.util.TypeSizes;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.flatarrays.FloatArray;
import com.belvovio.signature.internal.flatarrays.IntArray;
import com.belvovio.signature.internal.drawing.text.core.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.text.core.codec.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.drawing.text.core.codec.exceptions.EncoderException;
import com.belvovio.signature.internal.drawing.text.core.codec.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.imaging.core.drawing.codec.solver.BrentSolver;
import com.belvovio.signature.internal.drawing.text.core.codec.support.CacheLogger;
import com.belvovio.signature.internal.drawing.text.core.codec.support.ListenerReference;
import com.belvovio.signature.internal.drawing.text.core.codec.support.TypeResolver;
import com.belvovio.signature.internal.io.PathUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages one level of memory scope hierarchy.
 * The memory limit of a scope is used, if it is positive and smaller than
 * the limit of its parent.
 * A memory scope can create child scopes. Changing memory limit of a scope
 * redistributes memory over the whole scope hierarchy.
 */
public class MemoryScope extends DisposableBase {
    /**
     * All hierarchy changes and redistribution synchronize on this instance, making it the single
     * lock for the whole scope tree.
     */
    public static final MemoryScope root;

    static {
        // A null parent marks the root, so its effective limit is its own limit.
        root = new MemoryScope(null);
    }

    /**
     * Converts megabytes to bytes
     *
     * @param mbytes Megabytes.
     * @return Bytes.
     */
    public static long megabytesToBytes(int mbytes) {
        // The cast to long comes before the multiplication, so large values do not overflow int.
        // For example, 2048 gives 2147483648.
        return ((long) mbytes) * (1024 * 1024);
    }

    /**
     * Creates a scope under the specified parent (null for the root scope).
     */
    private MemoryScope(MemoryScope parent) {
        // Field initializers run before the constructor body, so scopeId is already set here.
        DescriptorKey.create().link(this.scopeId);

        this.parent = parent;
        childScopes = new WeakValueCache<DescriptorKey, MemoryScope>();
        ownBuffers = new WeakValueCache<DescriptorKey, ResizableBuffer<?>>();
        processorBuffers = new LockedMap<Object, ResizableBuffer<?>>();
        // The forwarder shares this scope's listeners list, so handlers added later are reached
        // too.
        limitListener = new ListenerForwarder(listeners);
        this.disposing = new AtomicInteger(0);
    }

    /**
     * Returns the minimum combined memory limit for two scopes.
     * A non-positive limit means unlimited use of memory.
     *
     * @param limit1 Memory limit in Mb (non-positive means unlimited).
     * @param limit2 Memory limit in Mb (non-positive means unlimited).
     * @return Zero if both limits are not positive.
     */
    public static int combineLimits(int limit1, int limit2) {
        // Non-positive means unlimited. For example, (0, 50) gives 50, (-1, -5) gives 0, (100, 0)
        // gives 100 and (100, 50) gives 50.
        if (limit1 <= 0)
            return MathHelper.max(limit2, 0);
        if (limit2 <= 0)
            return limit1;
        return MathHelper.min(limit1, limit2);
    }

    /**
     * Returns the minimum combined memory limit for two scopes.
     * A non-positive limit means unlimited use of memory.
     *
     * @param limit1 Memory limit (non-positive means unlimited).
     * @param limit2 Memory limit (non-positive means unlimited).
     * @return Zero if both limits are not positive.
     */
    public static long combineLimits(long limit1, long limit2) {
        // Same rule in bytes. Both non-positive gives 0, meaning unlimited.
        if (limit1 <= 0)
            return MathHelper.max(limit2, 0L);
        if (limit2 <= 0)
            return limit1;
        return MathHelper.min(limit1, limit2);
    }

    /**
     * Adds an event handler for scope limit changes.
     *
     * @param handler The event handler.
     */
    public synchronized void addListener(TypedHandler<SizeInfo> handler) {
        // Synchronized on the list, matching the iteration in ListenerForwarder.
        synchronized (listeners) {
            listeners.add(new ListenerReference(handler, listeners));
        }
    }

    /**
     * Removes an event handler for scope limit changes.
     *
     * @param handler The event handler.
     */
    public synchronized void removeListener(TypedHandler<SizeInfo> handler) {
        synchronized (listeners) {
            WeakReference<TypedHandler<SizeInfo>> removable = null;
            for (WeakReference<TypedHandler<SizeInfo>> entry : listeners) {
                // Matching is by reference identity, and only the first matching entry is removed.
                if (entry.get() == handler) {
                    removable = entry;
                    break;
                }
            }
            if (removable != null) {
                listeners.remove(removable);
            }
        }
    }

    /**
     * Allocates new byte array or uses stream-backed instead one if the memory limit forbids standard allocation.
     *
     * @param size Array size.
     * @return Allocated buffer.
     */
    public ByteBuffer2 allocateByteArray(int size) {
        // check if memory in this and parents scopes is limited
        if (isLimited()) {
            // slow storage shall be used, as limit is low
            return allocateTempByteArray(size);
        }

        // If the heap cannot hold the array, the stream-backed form is used instead.
        try {
            return new ByteArray(new byte[size]);
        } catch (OutOfMemoryError e) {
            return allocateTempByteArray(size);

        }
    }

    /**
     * Checked first, so a disposed scope never creates a temp file.
     */
    private ByteBuffer2 allocateTempByteArray(int size) {
        verifyNotDisposed();
        // The temp file is created on first use and shared by every stream-backed buffer of this
        // scope.
        if (this.tempStorage == null) {
            this.tempStorage = new BasePathRenderer(
                    PathUtils.getTempFileName(), true)
                    .build();
        }

        ColorSpace2 stream = this.tempStorage.getBaseStream();
        // Each new buffer starts at the current end of the stream, so regions of earlier buffers
        // are not overwritten.
        long offset = stream.getLength();
        stream.setPosition(offset);
        return new ByteStreamBuffer(size, stream, offset);
    }

    /**
     * The amount of memory (Mb) assigned to this scope.
     * A non-positive limit means unlimited use of memory.
     * The limit in effect is combined with the limits of the parents.
     */
    private int memoryLimit;

    public final int getMemoryLimit() {
        return memoryLimit;
    }

    public final void setMemoryLimit(int value) {
        // the root must be locked as here changes are propagating down the scope hierarchy
        synchronized (root) {
            // Both values non-positive mean unlimited, so for example a change from 0 to -1
            // returns without redistributing.
            if (value == this.memoryLimit || value <= 0 && this.memoryLimit <= 0)
                return;

            this.memoryLimit = value;

            // Effective limits depend on every ancestor, so redistribution starts at the root.
            // Listeners are notified only after the new lengths are applied.
            root.redistribute();
            notifyLimitChanged();
        }
    }

    /**
     * Is there any limit on memory use.
     *
     * @return True, if there is a limit in this or any parent scope.
     */
    public final boolean isLimited() {
        return getEffectiveLimit() > 0;
    }

    /**
     * Parent scope relative to this one.
     * Parent of a root scope is null.
     */
    private final MemoryScope parent;

    /**
     * ID of the scope.
     */
    private final DescriptorKey scopeId = DescriptorKey.create();

    /**
     * List of all child scopes.
     */
    private final WeakValueCache<DescriptorKey, MemoryScope> childScopes;
    /**
     * Own data blocks (that is managed by this particular scope).
     */
    private final WeakValueCache<DescriptorKey, ResizableBuffer<?>> ownBuffers;
    /**
     * Buffers of memory processors.
     */
    private final LockedMap<Object, ResizableBuffer<?>> processorBuffers;

    /**
     * The number of buffers connected to this scope.
     *
     * @return Number of own buffers and processor buffers of this scope.
     */
    public final int getBufferCount() {
        // Buffers are registered and removed under the same lock, so the two counts agree.
        synchronized (root) {
            return ownBuffers.count() + processorBuffers.count();
        }
    }

    // event delivered to listeners when memory limit changed
    private final TypedHandler<SizeInfo> limitListener;

    // private temporary stream, used for stream-backed buffers
    private StreamSlice tempStorage;

    /**
     * Creates child scope with no memory limit.
     *
     * @return The child scope.
     */
    public final MemoryScope createChildScope() {
        MemoryScope scope;

        // The child is created and registered under the root lock, so a concurrent redistribution
        // sees either the whole change or none of it.
        synchronized (root) {
            scope = new MemoryScope(this);
            this.childScopes.add(scope.scopeId, scope);
        }

        return scope;
    }

    /**
     * Creates a new generic collection for the specified type.
     *
     * @param count The collection size.
     * @return The memory buffer.
     */
    public final <T> TiledBuffer<T> createCollection(Class<T> clazz, final int count,
                                                     final boolean transactional) {
        return createCollection(clazz, count, transactional,
                TypeRegistry.<T>getInstance(clazz));
    }

    /**
     * Creates a new generic collection for the specified type.
     *
     * @param count The collection size.
     * @return The memory buffer.
     */
    public final <T> TiledBuffer<T> createCollection(Class<T> clazz, final int count,
                                                     final boolean transactional, final T defaultValue) {
        // The type is resolved once, and the factory captures the result.
        final Class type = new TypeResolver().resolve(clazz);
        return registerBuffer(new BufferFactory<T>() {
            @Override
            public TiledBuffer<T> createBuffer() {
                return new TiledBuffer<T>(type, DescriptorKey.create(),
                        MemoryScope.this, count,
                        transactional, defaultValue);
            }
        });
    }

    /**
     * Defers buffer construction until registerBuffer holds the root lock.
     */
    private static interface BufferFactory<T> {
        public TiledBuffer<T> createBuffer();
    }

    /**
     * Creates a new byte collection, which is unlimited in size.
     *
     * @return The byte buffer.
     */
    public final ByteRegionBuffer createByteCollection(long count) {
        return this.createByteCollection(count, false);
    }

    /**
     * Creates a new byte collection, which is unlimited in size.
     *
     * @return The byte buffer.
     */
    public final ByteRegionBuffer createByteCollection(long count,
                                                       boolean transactional) {
        // Elements default to zero.
        return createByteCollection(count, transactional, (byte) 0);
    }

    /**
     * Creates a new byte collection, which is unlimited in size.
     *
     * @return The byte buffer.
     */
    public final ByteRegionBuffer createByteCollection(final long count,
                                                       final boolean transactional, final Byte defaultValue) {
        return (ByteRegionBuffer) registerBuffer(new BufferFactory<Byte>() {
            public ByteRegionBuffer createByteBuffer() {
                return new ByteRegionBuffer(DescriptorKey.create(),
                        MemoryScope.this, count, transactional,
                        defaultValue);
            }

            @Override
            public TiledBuffer createBuffer() {
                return createByteBuffer();
            }
        });
    }

    /**
     * Creates a new byte collection, which is unlimited in size.
     *
     * @return The byte buffer.
     */
    public final ByteRegionBuffer createByteCollection(
            final Rectangle2 region, final boolean transactional,
            final byte defaultValue) {
        return (ByteRegionBuffer) registerBuffer(new BufferFactory<Byte>() {
            public ByteRegionBuffer createByteBuffer() {
                return new ByteRegionBuffer(DescriptorKey.create(),
                        MemoryScope.this, region, transactional,
                        defaultValue);
            }

            @Override
            public TiledBuffer createBuffer() {
                return createByteBuffer();
            }
        });
    }

    /**
     * Creates a new byte collection, which is unlimited in size.
     *
     * @return The byte buffer.
     */
    public final ByteRegionBuffer createByteCollection(Rectangle2 region) {
        return this.createByteCollection(region, false);
    }

    /**
     * Creates a new byte collection, which is unlimited in size.
     *
     * @return The byte buffer.
     */
    public final ByteRegionBuffer createByteCollection(Rectangle2 region,
                                                       boolean transactional) {
        return createByteCollection(region, transactional, (byte) 0);
    }

    /**
     * Creates a new integer collection, which is unlimited in size.
     *
     * @param elementCount Length of the buffer in elements.
     * @return Newly created buffer.
     */
    public final IntRegionBuffer createIntCollection(long elementCount) {
        return createIntCollection(elementCount, false);
    }

    /**
     * Creates a new integer collection, which is unlimited in size.
     *
     * @param elementCount  Length of the buffer in elements.
     * @param transactional Whether the collection is transactional.
     * @return Newly created buffer.
     */
    public final IntRegionBuffer createIntCollection(long elementCount,
                                                     boolean transactional) {
        return createIntCollection(elementCount, transactional, 0);
    }

    /**
     * Creates a new integer collection, which is unlimited in size.
     *
     * @param region Dimensions of the buffer.
     * @return Newly created buffer.
     */
    public final IntRegionBuffer createIntCollection(Rectangle2 region) {
        return createIntCollection(region, false, 0);
    }

    /**
     * Creates a new integer collection, which is unlimited in size.
     *
     * @param region        Dimensions of the buffer.
     * @param transactional Whether the collection is transactional.
     * @return Newly created buffer.
     */
    public IntRegionBuffer createIntCollection(final Rectangle2 region,
                                               final boolean transactional) {
        return createIntCollection(region, transactional, 0);
    }

    /**
     * Creates a new integer collection, which is unlimited in size.
     *
     * @param region        Dimensions of the buffer.
     * @param transactional Whether the collection is transactional.
     * @param defaultValue  Default buffer element value.
     * @return Newly created buffer.
     */
    public IntRegionBuffer createIntCollection(final Rectangle2 region,
                                               final boolean transactional, final Integer defaultValue) {
        return (IntRegionBuffer) registerBuffer(new BufferFactory<Integer>() {
            public IntRegionBuffer createIntBuffer() {
                return new IntRegionBuffer(DescriptorKey.create(),
                        MemoryScope.this, region, transactional,
                        defaultValue);
            }

            @Override
            public TiledBuffer createBuffer() {
                return createIntBuffer();
            }
        });
    }

    /**
     * Creates a new integer collection, which is unlimited in size.
     *
     * @param elementCount  Length of the buffer in elements.
     * @param transactional Whether the collection is transactional.
     * @param defaultValue  Default buffer element value.
     * @return Newly created buffer.
     */
    public final IntRegionBuffer createIntCollection(final long elementCount,
                                                     final boolean transactional, final Integer defaultValue) {
        return (IntRegionBuffer) registerBuffer(new BufferFactory<Integer>() {
            public IntRegionBuffer createIntBuffer() {
                return new IntRegionBuffer(DescriptorKey.create(),
                        MemoryScope.this, elementCount,
                        transactional, defaultValue);
            }

            @Override
            public TiledBuffer createBuffer() {
                return createIntBuffer();
            }
        });
    }

    /**
     * Allocates new int array or uses stream-backed instead one if the memory limit forbids standard allocation.
     *
     * @param size Array size.
     * @return Allocated buffer.
     */
    public final IntBuffer allocateIntArray(int size) {
        // check if memory in this and parents scopes is limited
        if (isLimited()) {
            // slow storage shall be used, as limit is low
            return allocateTempIntArray(size);
        }

        try {
            return new IntArray(new int[size]);
        } catch (OutOfMemoryError e) {
            Console2
                    .writeStringLine(StringUtils
                            .format("Allocated stream collection of integer with {0} elements",
                                    new Object[]{size}));
            return allocateTempIntArray(size);
        }
    }

    private IntBuffer allocateTempIntArray(long size) {
        verifyNotDisposed();
        if (this.tempStorage == null) {
            this.tempStorage = new BasePathRenderer(
                    PathUtils.getTempFileName(), true)
                    .build();
        }

        ColorSpace2 stream = this.tempStorage.getBaseStream();
        long offset = stream.getLength();
        stream.setPosition(offset);
        // The size comes from an int, so the cast keeps its value.
        return new StreamIntArray((int) size, stream, offset);
    }

    /**
     * Creates a new float collection, which is unlimited in size.
     *
     * @return The float buffer.
     */
    public final FloatRegionBuffer createFloatCollection(final long count, final boolean transactional,
                                                         final float defaultValue) {
        return (FloatRegionBuffer) registerBuffer(new BufferFactory<Float>() {
            @Override
            public TiledBuffer<Float> createBuffer() {
                return new FloatRegionBuffer(DescriptorKey.create(),
                        MemoryScope.this, count, transactional,
                        defaultValue);
            }
        });
    }

    /**
     * Allocates new float array or uses stream-backed instead one if the memory limit forbids standard allocation.
     *
     * @param size Array size.
     * @return Allocated buffer.
     */
    public final FloatBuffer allocateFloatArray(int size) {
        // check if memory in this and parents scopes is limited
        if (isLimited()) {
            // slow storage shall be used, as limit is low
            return allocateTempFloatArray(size);
        }

        try {
            return new FloatArray(new float[size]);
        } catch (OutOfMemoryError e) {
            Console2
                    .writeStringLine(StringUtils
                            .format("Allocated stream collection of float with {0} elements",
                                    new Object[]{size}));
            return allocateTempFloatArray(size);
        }
    }

    private FloatBuffer allocateTempFloatArray(long size)
            {
        verifyNotDisposed();
        if (this.tempStorage == null) {
            this.tempStorage = new BasePathRenderer(
                    PathUtils.getTempFileName(), true)
                    .build();
        }

        ColorSpace2 stream = this.tempStorage.getBaseStream();
        long offset = stream.getLength();
        stream.setPosition(offset);
        return new FloatStreamBuffer((int) size, stream,
                offset);
    }

    /**
     * Copies data from the specified collection to another one, that may be a temp file
     * depending on current memory usage limit.
     *
     * @param collection Source collection to copy.
     * @param offset     The offset of data fragment to copy.
     * @param length     The length of data fragment to copy.
     */
    public final ByteBuffer2 copyCollection(ByteBuffer2 collection,
                                            long offset, long length) {
        if (collection == null)
            throw new ArgumentNullException2("collection",
                    "Source collection is null.");
        // Arguments are checked before any allocation or temp file creation.
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset",
                    "offset is less than the lower bound of specified collection.");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("count",
                    "count is less than zero.");

        // A plain array is used only when nothing limits memory and the length fits an int. Longer
        // fragments always go to the temp stream.
        if (!isLimited() && length <= Integer.MAX_VALUE) {
            try {
                ByteArray result = new ByteArray(
                        new byte[(int) length]);
                ByteRegionBuffer.copy(collection, offset, result, 0,
                        length);
                return result;
            }

            catch (NegativeArraySizeException ne) {
                Console2
                        .writeStringLine(StringUtils
                                .format("Allocated stream collection of byte with {0} elements (copying)",
                                        new Object[]{collection.longSize()}));
                return copyToTempCollection(collection, offset, length);
            } catch (OutOfMemoryError e) {
                Console2
                        .writeStringLine(StringUtils
                                .format("Allocated stream collection of byte with {0} elements (copying)",
                                        new Object[]{collection.longSize()}));
                return copyToTempCollection(collection, offset, length);
            }
        }

        return copyToTempCollection(collection, offset, length);
    }

    /**
     * Appends the copied fragment at the end of the shared temp stream.
     */
    private ByteBuffer2 copyToTempCollection(ByteBuffer2 collection,
                                             long offset, long length) {
        verifyNotDisposed();
        if (this.tempStorage == null) {
            this.tempStorage = new BasePathRenderer(
                    PathUtils.getTempFileName(), true)
                    .build();
        }

        ColorSpace2 stream = this.tempStorage.getBaseStream();
        long streamOffset = stream.getLength();
        stream.setPosition(streamOffset);
        return new ByteStreamBuffer(collection, offset, length,
                stream, streamOffset);
    }

    /**
     * Creates a new short collection, which is unlimited in size.
     *
     * @param length Buffer length in array elements.
     * @return The short buffer.
     */
    public final ShortBufferView createShortCollection(long length) {
        return createShortCollection(length, false);
    }

    /**
     * Creates a new short collection, which is unlimited in size.
     *
     * @param length        Buffer length in array elements.
     * @param transactional Whether the collection is transactional.
     * @return The short buffer.
     */
    public final ShortBufferView createShortCollection(long length,
                                                       boolean transactional) {
        return createShortCollection(length, transactional, (short) 0);
    }

    /**
     * Creates a new short collection, which is unlimited in size.
     *
     * @param length        Buffer length in array elements.
     * @param transactional Whether the collection is transactional.
     * @param defaultValue  Default buffer element value.
     * @return The short buffer.
     */
    public final ShortBufferView createShortCollection(final long length,
                                                       final boolean transactional, final short defaultValue) {
        return (ShortBufferView) registerBuffer(new BufferFactory<Short>() {
            public ShortBufferView createShortBuffer() {
                return new ShortBufferView(DescriptorKey.create(),
                        MemoryScope.this, length, transactional,
                        defaultValue);
            }

            @Override
            public TiledBuffer createBuffer() {
                return createShortBuffer();
            }
        });
    }


    /**
     * Adjusts the count to fit into allocated buffer.
     *
     * @param count           The desired number of elements in the array.
     * @param memoryProcessor Memory manager that currently controls the limit.
     * @return The buffer size depending on counter and the size of the element, so it fit within allocated memory.
     */
    public final <T> long fitCount(Class<T> clazz, long count, Object memoryProcessor) {
        // Asking for the usage registers the processor on first call. A result of 0 means no
        // limit, and the count is returned unchanged.
        long size = getProcessorUsage(memoryProcessor);
        if (size == 0)
            return count;

        // halve the count until the elements fit into the processor's memory
        int elementSize = TypeSizes.sizeOf(clazz);
        // Halves the count until count * elementSize fits. For example, count 1000 with 4-byte
        // elements and a size of 1000 gives 4000, 2000, then 1000, and 250 is returned. If even
        // one element does not fit, the processor is released and 0 is returned.
        while ((count * elementSize) > size) {
            if (count <= 1) {
                releaseProcessor(memoryProcessor);
                return 0;
            }
            count /= 2;
        }

        return count;
    }


    /**
     * Returns the memory available to the specified memory manager.
     *
     * @param memoryProcessor Memory manager that currently controls the limit.
     * @return Zero if there is no limit.
     */
    public final long getProcessorUsage(Object memoryProcessor) {
        if (memoryProcessor == null)
            throw new ArgumentNullException2("memoryProcessor");

        // With no effective limit, nothing is registered and 0 means unlimited.
        if (getEffectiveLimit() <= 0)
            return 0;

        synchronized (root) {
            // Repeated calls for the same processor return the length already assigned, without
            // redistributing.
            ResizableBuffer<?> buffer = processorBuffers.getValue(memoryProcessor);
            if (buffer != null) {
                return buffer.getLength();
            }

            // The first call for a processor adds an unlimited buffer, then redistributes so that
            // buffer receives its share.
            buffer = new UnlimitedBuffer(DescriptorKey.create(), this);
            processorBuffers.put(memoryProcessor, buffer);

            try {
                root.redistribute();
                return buffer.getLength();
            } catch (EncoderException e) {
                // If redistribution fails, the new buffer is disposed before rethrowing, so it is
                // left out of later length updates.
                buffer.dispose();
                throw e;
            }
        }
    }

    /**
     * Releases memory captured by specified processor.
     *
     * @param memoryProcessor Memory manager to release.
     */
    public final void releaseProcessor(Object memoryProcessor) {
        if (memoryProcessor == null)
            throw new ArgumentNullException2("memoryProcessor");
        synchronized (root) {
            // Releasing an unknown or already released processor does nothing.
            if (!processorBuffers.containsKey(memoryProcessor))
                return;

            processorBuffers.remove(memoryProcessor);
            synchronized (root) {
                root.redistribute();
            }
        }
    }

    /**
     * The effective limit in megabytes. Limit is effective when it is lower than
     * the limits of parents in scopes hierarchy.
     *
     * @return A positive number if there is a limit in the scope.
     */
    public final int getEffectiveLimit() {
        // Walks up to the root, so the smallest positive limit on the path wins. For example,
        // parent 100 with this 50 gives 50, and parent 100 with this 0 gives 100.
        if (parent == null)
            return memoryLimit;
        return combineLimits(parent.getEffectiveLimit(),
                memoryLimit);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(StringUtils
                .format("Scope memory limit: {0} Mb, number of own buffers: {1}",
                        new Object[]{getEffectiveLimit(), ownBuffers.count()}));
        Iterator<MemoryScope> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryScope scope = iterator.next();
                // Disposed children are left out of the dump.
                if (scope.getDisposed())
                    continue;
                result.append("\n\t").append(scope);
            }
        } finally {
            // Iterators that hold resources are disposed even if the loop throws. The same pattern
            // repeats below.
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result.toString();
    }

    /**
     * Removes data block reference from this and all child scopes.
     *
     * @param id Data block ID to remove.
     */
    public final boolean releaseBuffer(DescriptorKey id) {
        synchronized (root) {
            // An own buffer of this scope is removed, then memory is redistributed.
            if (ownBuffers.contains(id)) {
                ownBuffers.remove(id);
                root.redistribute();
                return true;
            }

            Object found = null;
            // Processor buffers are matched by their resource ID, not by processor key.
            for (Map.Entry<Object, ResizableBuffer<?>> buffer : processorBuffers) {
                if (buffer.getValue().getResources().equals(id)) {
                    found = buffer.getKey();
                    break;
                }
            }

            if (found != null) {
                return processorBuffers.remove(found);
            }

            // Descendants are searched in turn. The first one that reports the buffer ends the
            // search with a redistribution.
            for (MemoryScope scope : this.childScopes.values()) {
                if (!scope.releaseBuffer(id))
                    continue;

                root.redistribute();
                return true;
            }
        }

        return false;
    }


    /**
     * Runs a collection when less than 30% of the heap is free and a limit is set.
     */
    public final void collectIfLowMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Free heap is the part not yet reserved plus the free part of what is reserved. For
        // example, max 1000 Mb, total 800 and free 100 give 300 Mb, a ratio of 0.3, which does not
        // trigger.
        long freeMemory = runtime.maxMemory() - runtime.totalMemory()
                + runtime.freeMemory();
        double freeMemoryRatio = ((double) freeMemory)
                / ((double) runtime.maxMemory());
        if (freeMemoryRatio < 0.3d) {
            // Acts only when some limit applies to this scope.
            if (getEffectiveLimit() > 0) {
                CacheLogger.log();
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        // The temp file is released first, then child scopes, then own buffers, then the base
        // class.
        if (this.tempStorage != null)
            this.tempStorage.dispose();

        // dispose child scopes
        Iterator<MemoryScope> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().dispose();
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // dispose own buffers
        Iterator<ResizableBuffer<?>> bufferIterator = this.ownBuffers.values().iterator();
        try {
            while (bufferIterator.hasNext()) {
                bufferIterator.next().dispose();
            }
        } finally {
            if (TypeUtils.is(bufferIterator, Disposable.class)) {
                ((Disposable) bufferIterator).dispose();
            }
        }

        super.releaseManagedResources();
    }

    @Override
    protected void releaseUnmanagedResources() {
        // The root has no parent, so it must never unlink itself from one.
        if (this.scopeId.equals(root.scopeId))
            return;

        // getAndSet makes the unlinking and buffer release run at most once, even on repeated or
        // concurrent disposal.
        if (this.disposing.getAndSet(1) == 0) {
            this.parent.removeChildScope(this);
            this.releaseAllBuffers();
        }

        super.releaseUnmanagedResources();
    }

    // set once the scope starts releasing its buffers
    private final AtomicInteger disposing;


    /**
     * The buffer is created, registered and given its share of memory under the root lock, so
     * callers never see a registered buffer whose length was not yet set.
     */
    private <T> TiledBuffer<T> registerBuffer(BufferFactory<T> factory) {
        TiledBuffer<T> result;

        synchronized (root) {
            result = factory.createBuffer();
            this.ownBuffers.add(result.getResources(), result);
            try {
                root.redistribute();
            } catch (OutOfMemoryError e) {
                // If redistribution runs out of memory, the new buffer is disposed before the
                // error is rethrown. applyBufferLimit skips disposed buffers afterwards.
                result.dispose();
                throw e;
            }

        }
        return result;
    }

    private void removeChildScope(MemoryScope scope) {
        synchronized (root) {
            this.childScopes.remove(scope.scopeId);
            root.redistribute();
        }
    }

    /**
     * Releases the data blocks in this scope and its children.
     * Limit does not change at this point.
     */
    private void releaseAllBuffers() {
        // Disposes the own buffers of this scope and all descendants, then clears the trackers.
        // The scopes themselves are not disposed here. Null entries are skipped.
        synchronized (root) {
            for (ResizableBuffer<?> buffer : ownBuffers.values()) {
                if (buffer == null)
                    continue;
                ownBuffers.contains(buffer.getResources());

                buffer.dispose();
            }
            ownBuffers.clear();

            for (MemoryScope scope : childScopes.values()) {
                if (scope == null)
                    continue;
                scope.releaseAllBuffers();
            }
            childScopes.clear();
        }
    }

    /**
     * Computes the memory allocated in this scope and its children
     * for the specified buffer limit.
     *
     * @param await             Limit applied to every buffer (bytes).
     * @param parentTargetLimit Limit of this scope combined with its ancestors (Mb).
     * @return Allocated memory (bytes).
     */
    private double computeChildAllocation(double await,
                                          int parentTargetLimit) {
        double allocated = 0;
        if (getBufferCount() > 0) {
            // A scope with buffers adds one share, min(own limit in bytes, await), however many
            // buffers it holds. For example, limit 8 Mb (8388608 bytes) with await 5000000 adds
            // 5000000. Processor buffers count too, through getBufferCount.
            allocated = MathHelper.min(megabytesToBytes(parentTargetLimit), await);
        }

        Iterator<MemoryScope> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryScope scope = iterator.next();
                // Each child is measured against the parent's limit combined with its own. For
                // example, parent 100 with child 40 gives 40, and parent 100 with child 0 gives
                // 100.
                allocated += scope.computeChildAllocation(await, combineLimits(
                        parentTargetLimit,
                        scope.memoryLimit));
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return allocated;
    }

    /**
     * Computes the size of own buffers for the specified buffer limit.
     *
     * @param topAncestorLimit Limit applied to every buffer (bytes).
     * @return Size (bytes) of own buffers.
     */
    private double computeBufferAllocation(double topAncestorLimit) {
        // Sums what the own buffers would take at per-buffer limit x. For example, max lengths
        // 1000, 5000 and -1 with x = 2000 give 1000 + 2000 + 2000 = 5000.
        double allocated = 0;
        Iterator<ResizableBuffer<?>> iterator = ownBuffers.values().iterator();
        try {
            while (iterator.hasNext()) {
                long limit = iterator.next().getMaxLength();
                // a buffer without a maximum length takes the whole limit
                if (limit < 0) {
                    allocated += topAncestorLimit;
                    continue;
                }
                allocated += MathHelper.min(limit, topAncestorLimit);
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return allocated;
    }

    /**
     * Applies the limit to own buffers and passes it down to child scopes.
     *
     * @param topAncestorLimit Limit (bytes) given by the ancestors.
     */
    private void redistributeLimit(long topAncestorLimit) {
        // The own limit in Mb is converted to bytes and combined with the bytes given by the
        // ancestors. For example, top 20000000 with own 10 Mb gives 10485760, and top 20000000
        // with own 0 gives 20000000.
        long initial = combineLimits(topAncestorLimit,
                megabytesToBytes(this.memoryLimit));
        if (getBufferCount() > 0) {
            // Own buffers get the solved per-buffer limit, but children receive the whole combined
            // limit and solve their own split.
            applyBufferLimit(TypeUtils.toLong(solveRedistribution(initial)));
        }

        Iterator<MemoryScope> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().redistributeLimit(initial);
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Finds a per-buffer limit between 10 and topAncestorLimit for the own buffers of this scope.
     */
    private double solveRedistribution(final long topAncestorLimit) {
        final double initialMinLimit = 10;
        double solution = BrentSolver.solve(new BrentSolver.RealFunction() {
            @Override
            public double value(double x) {
                return computeBufferAllocation(x);
            }
        }, initialMinLimit, topAncestorLimit, topAncestorLimit, 10d);
        if (DoubleChecks.isNaN(solution)) {
            // fall back to the whole limit, if it still fits
            solution = topAncestorLimit;
            // The fallback is accepted only when the buffers fit in the whole limit. Otherwise
            // redistribution fails with this scope's dump.
            if (computeBufferAllocation(solution) > topAncestorLimit) {
                throw new PclInvalidCharException(
                        StringUtils
                                .format(
                                        "Error in the redistribution of memory between buffers.\n"
                                                + "Desired limit value: {0} Mb;\n"
                                                + "MemMgr scope:\n{1}",
                                        new Object[]{topAncestorLimit, this}));
            }
        }
        return solution;
    }

    /**
     * Redistributes memory limits over this scope, its buffers and its child scopes.
     */
    private void redistribute() {
        redistributeMemory(0);
    }

    /**
     * Redistribution pass for one scope. topAncestorLimit is the combined limit of the ancestors
     * in Mb, and 0 when called from redistribute.
     */
    private void redistributeMemory(int topAncestorLimit) {
        // Kept in a one-element final array so the anonymous RealFunction below can read the
        // combined limit.
        final int[] actualAncestorLimit = new int[]{combineLimits(
                this.memoryLimit, topAncestorLimit)};
        // A scope with no limit along its path, or with no buffers of its own, lifts the
        // restriction on its own buffers. It still recurses, because a limited descendant must get
        // its share from the limit combined so far.
        if (actualAncestorLimit[0] <= 0 || getBufferCount() == 0) {
            // remove this restriction
            applyBufferLimit(0);
            Iterator<MemoryScope> iterator = this.childScopes.values().iterator();
            try {
                while (iterator.hasNext()) {
                    iterator.next().redistributeMemory(actualAncestorLimit[0]);
                }
            } finally {
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            return;
        }

        final long initial = megabytesToBytes(actualAncestorLimit[0]);

        final double initialMinLimit = 10d;
        // The function maps a candidate per-buffer limit x (bytes) to the total bytes that this
        // scope and its descendants would take at that x. The bounds passed are 10 and
        // megabytesToBytes(65536) = 68719476736. The result becomes the subtree limit given to
        // redistributeLimit.
        double solution = BrentSolver.solve(new BrentSolver.RealFunction() {
            @Override
            public double value(double x) {
                return computeChildAllocation(x, actualAncestorLimit[0]);
            }
        }, initialMinLimit, megabytesToBytes(65536), initial,
                10d);
        // No solution found: fall back to the upper bound, but only if the total at that bound
        // still fits the combined limit. Otherwise this throws, with the scope dump from toString
        // in the message.
        if (DoubleChecks.isNaN(solution)) {
            // fall back to the upper bound, if it still fits
            solution = megabytesToBytes(65536);
            if (computeChildAllocation(solution, actualAncestorLimit[0]) > initial) {
                throw new PclInvalidCharException(
                        StringUtils
                                .format(
                                        "Error in the redistribution of memory.\n"
                                                + "Desired limit value: {0} Mb;\n"
                                                + "MemMgr scope:\n{1}",
                                        new Object[]{actualAncestorLimit[0], this}));
            }
        }

        // Limits are applied to buffers and children before collected entries are dropped from the
        // trackers.
        redistributeLimit(TypeUtils.toLong(solution));
        clearTrackers();
    }

    /**
     * Sets the length limit of all own and processor buffers that are not disposed.
     */
    private void applyBufferLimit(long bufferMax) {
        // A length of 0 lifts the restriction. fitCount and getProcessorUsage read 0 as no limit.
        for (ResizableBuffer<?> buffer : ownBuffers.values()) {
            if (buffer.getDisposed())
                continue;
            buffer.setLength(bufferMax);
        }

        for (ResizableBuffer<?> buffer : processorBuffers.values()) {
            if (buffer.getDisposed())
                continue;
            buffer.setLength(bufferMax);
        }
    }

    /**
     * Removes collected entries from own buffers and child scopes.
     */
    private void clearTrackers() {
        // Drops entries whose values are gone, after limits were applied.
        ownBuffers.removeCollected();
        childScopes.removeCollected();
    }

    private final List<WeakReference<TypedHandler<SizeInfo>>> listeners = new ArrayList<WeakReference<TypedHandler<SizeInfo>>>();

    /**
     * Notifies this scope's listeners, then recurses, because every descendant's effective limit
     * derives from this one.
     */
    private void notifyLimitChanged() {
        TypedHandler<SizeInfo> handler = this.limitListener;
        if (handler != null) {
            // Listeners receive the effective limit, not the raw memoryLimit.
            handler.handle(this, new SizeInfo(getEffectiveLimit()));
        }

        Iterator<MemoryScope> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().notifyLimitChanged();
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    static class ListenerForwarder extends
            TypedHandler<SizeInfo> {
        final List<WeakReference<TypedHandler<SizeInfo>>> listeners;

        ListenerForwarder(
                List<WeakReference<TypedHandler<SizeInfo>>> listeners) {
            this.listeners = listeners;
        }

        @Override
        public void handle(Object sender, SizeInfo e) {
            // Locks the same list that addListener locks, so handlers cannot be added
            // mid-iteration. Handlers that were collected are skipped.
            synchronized (this.listeners) {
                for (WeakReference<TypedHandler<SizeInfo>> reference : listeners) {
                    TypedHandler<SizeInfo> listener = reference.get();
                    if (listener == null)
                        continue;
                    listener.handle(sender, e);
                }
            }
        }
    }
}
