/*
 * Manages memory for image buffers through a tree of scopes that hang from a shared root, where
 * each scope may declare a megabyte limit that tightens whatever its ancestors allow. Typed
 * allocations go through registerBuffer, which records the buffer in the scope's own-buffer cache
 * and asks the root to redistribute memory. Redistribution walks the tree, uses Solver to pick
 * byte caps that fit the effective limit, and pushes those caps into every buffer with setLength.
 * Array-style allocations make plain Java arrays when no limit applies, and fall back to streams
 * in a temp-file container on OutOfMemoryError or when a limit exists. Changes to the tree and
 * each redistribution synchronize on rootScope, and limit changes are announced to weakly held
 * listeners down the subtree.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.buffer2.FloatBuffer;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.buffers.IDoubleBuffer;
import com.belvovio.signature.internal.buffer2.IFloatBuffer;
import com.belvovio.signature.internal.buffer2.IShortBuffer;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.buffers.ScopedResource;
import com.belvovio.signature.internal.buffer2.ShortBuffer;
import com.belvovio.signature.internal.buffer2.ShortStreamArray;
import com.belvovio.signature.internal.buffer2.SizedResource;
import com.belvovio.signature.internal.buffer2.StreamArray;
import com.belvovio.signature.internal.buffer2.StreamByteArray;
import com.belvovio.signature.internal.buffer2.StreamFloatCollection;
import com.belvovio.signature.internal.buffer2.StreamIntCollection;
import com.belvovio.signature.internal.buffer2.TypedBuffer;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.streaming.StreamType;
import com.belvovio.signature.internal.c.a.i.internal.array.DoubleArray;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.types.DefaultValueProvider;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.solvers.Solver;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.paths.PathNames;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.utilities.GarbageCollector;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.utilities.ListenerReference;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.utilities.TypeMapper;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.arrays.ByteArrayStream;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.arrays.ComplexArray;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.arrays.DoubleArrayStream;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.arrays.FloatArrayStream;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.arrays.ObjectListFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.types.TypeSizes;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.ShortArrayWrapper;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.Console2;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.graphics.imaging.sources.FileCreateSource;
import com.belvovio.signature.internal.shaded.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class facilitates advanced memory management.
 */
public class MemoryScope extends DisposableObject {

    /**
     * Root scope.
     */
    public static final MemoryScope rootScope = new MemoryScope(null);
    /**
     * releasedFlag holds SCOPE_FLAG_OFF until releaseUnmanagedResources first runs and then flips
     * to SCOPE_FLAG_ON, so unlinking from the parent and releasing buffers happen once even if
     * disposal is reached twice.
     */
    private static final int SCOPE_FLAG_OFF = 0;
    private static final int SCOPE_FLAG_ON = 1;
    /**
     * Read as a megabyte count: megabytesToBytes(0x10000) = 65536 × 1048576 = 68719476736 bytes.
     * redistributeScope passes it to Solver and uses it again as the fallback value when Solver
     * returns NaN.
     */
    private static final int SIXTY_FOUR_K = 0x10000;
    /**
     * Stream format used by every allocate overload that takes no StreamType argument.
     */
    private static final StreamType defaultStrategy = StreamType.FlatArray;

    /**
     * Null only for rootScope. getEffectiveLimit stops recursing there, and
     * releaseUnmanagedResources returns early for the root before it dereferences this field.
     */
    private final MemoryScope parentScope;
    /**
     * Child scopes keyed by each child's own scopeKey. Redistribution, limit notification, buffer
     * release and disposal all walk these values.
     */
    private final WeakCache<Guid2, MemoryScope> childScopes;
    private final Guid2 scopeKey = Guid2.newGuid();
    /**
     * Buffers made by registerBuffer, keyed by the buffer's scope key. releaseBuffersOf looks keys
     * up here first, and applyLimitToBuffers sets the length of each live entry.
     */
    private final WeakCache<Guid2, SizedResource> ownBuffers;
    /**
     * One ScopedResource per memory processor object, created lazily by getScopeBytes. These count
     * toward getTotalBufferCount and get the same length as own buffers in applyLimitToBuffers.
     */
    private final LockedMap<Object, SizedResource> processorBuffers;
    private final AtomicInteger releasedFlag = new AtomicInteger(SCOPE_FLAG_OFF);

    private static final String NULL_SOURCE_MESSAGE = "Source collection is null.";
    /**
     * "collection" parameter in source code.
     */
    public static final String COLLECTION_PARAM = "collection";
    private static final String OFFSET_MESSAGE = "offset is less than the lower bound of specified collection.";
    /**
     * "count" parameter in source code.
     */
    public static final String COUNT_PARAM = "count";
    private static final String COUNT_MESSAGE = "count is less than zero.";
    /**
     * Declared limit in megabytes; applyChildLimit converts it with megabytesToBytes. A value of 0
     * or less adds no constraint, so the scope inherits its parent's effective limit.
     */
    private int memoryLimit;
    /**
     * Temp-file container shared by all file-backed allocations of this scope. It is created on
     * the first such allocation and disposed in releaseManagedResources.
     */
    private StreamContainer streamContainer;
    /**
     * The single delegate notifyLimitListeners invokes. It fans out to every live entry of the
     * listeners list below.
     */
    private final CallbackDelegate<FolderLayer> limitListeners;
    /**
     * Holds weak references, so registering a callback here does not keep it reachable. Every
     * access that changes or walks the list locks on the list itself.
     */
    private final List<WeakReference<CallbackDelegate<FolderLayer>>> listeners =
            new ArrayList<WeakReference<CallbackDelegate<FolderLayer>>>();

    /**
     * Delegate that forwards one limit-change event to each callback still reachable through the
     * shared weak-reference list.
     */
    static class ListenerNotifier extends CallbackDelegate<FolderLayer> {
        final List<WeakReference<CallbackDelegate<FolderLayer>>> listeners;

        ListenerNotifier(List<WeakReference<CallbackDelegate<FolderLayer>>> listeners) {
            this.listeners = listeners;
        }

        @Override
        public void invoke(Object sender, FolderLayer args) {
            // Locks the same list that addListener and removeListener lock, so a registration
            // running in parallel cannot change the list during the loop.
            synchronized (listeners) {
                for (WeakReference<CallbackDelegate<FolderLayer>> entry : listeners) {
                    final CallbackDelegate<FolderLayer> listener = entry.get();

                    // Cleared references are skipped here, not removed; pruning them is left to
                    // whatever else holds the list.
                    if (listener != null) {
                        listener.invoke(sender, args);
                    }
                }
            }
        }
    }

    /**
     * Creates new scope given parent.
     */
    private MemoryScope(MemoryScope parentScope) {
        // Only createChildScope and the rootScope initializer call this. The caller is responsible
        // for registering the new scope in the parent's childScopes.
        this.parentScope = parentScope;
        childScopes = new WeakCache<Guid2, MemoryScope>();
        ownBuffers = new WeakCache<Guid2, SizedResource>();
        processorBuffers = new LockedMap<Object, SizedResource>();
        // The notifier holds the same list instance as the listeners field, so callbacks added
        // later are seen by the next notification.
        limitListeners = new ListenerNotifier(listeners);
    }

    public static long megabytesToBytes(int megabytes) {
        // Casts to long before multiplying, so large inputs do not overflow int: 2048 MB gives
        // 2147483648, which is one more than Integer.MAX_VALUE.
        return (long) megabytes * 1024L * 1024L;
    }

    /**
     * Disposes given resource
     *
     * @param buffer resource.
     */
    public static void disposeBuffer(SizedResource buffer) {
        // Null is ignored, so callers can pass a buffer that may never have been allocated.
        if (buffer != null) {
            buffer.dispose();
        }
    }

    /**
     * Limits computed size due to constraint.
     *
     * @param computedSize computed size.
     * @param constraint   constraint, when constraint is non-positive then constraint doesn't impact size.
     * @return limited size.
     */
    public static int limitSize(int computedSize, int constraint) {
        // A non-positive computed size means the value is taken from the constraint, clamped at 0.
        // Examples: limitSize(0, 5) = 5, limitSize(-3, -1) = 0, limitSize(100, 0) = 100,
        // limitSize(100, 40) = 40.
        if (computedSize <= 0) {
            return MathUtils.max(constraint, 0);
        }
        if (constraint <= 0) {
            return computedSize;
        }
        return MathUtils.min(computedSize, constraint);
    }

    /**
     * Same rules as limitSize for long byte counts. applyChildLimit uses it to clamp a byte cap by
     * this scope's own limit in bytes.
     */
    public static long limitSizeLong(long computedSize, long constraint) {
        if (computedSize <= 0) {
            return MathUtils.max(constraint, 0);
        }
        if (constraint <= 0) {
            return computedSize;
        }
        return MathUtils.min(computedSize, constraint);
    }

    /**
     * Adds a listener of effective limit change events.
     *
     * @param callback callback.
     */
    public synchronized void addListener(CallbackDelegate<FolderLayer> callback) {
        // ListenerReference is a WeakReference subtype given both the callback and the list. The
        // outer method is also synchronized on this scope.
        synchronized (listeners) {
            listeners.add(new ListenerReference<FolderLayer>(callback, listeners));
        }
    }

    /**
     * Removes a listener of effective limit change events.
     *
     * @param callback removable callback.
     */
    public synchronized void removeListener(CallbackDelegate<FolderLayer> callback) {
        synchronized (listeners) {
            WeakReference<CallbackDelegate<FolderLayer>> removable = null;

            // Matches by identity, and only the first matching entry is removed. A callback added
            // twice needs two calls to removeListener.
            for (WeakReference<CallbackDelegate<FolderLayer>> entry : listeners) {
                if (entry.get() == callback) {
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
     * Creates new byte buffer.
     *
     * @param bufferSize buffer size.
     * @return new instance.
     */
    public ByteAccessor createByteBuffer(int bufferSize) {
        // Any effective limit, own or inherited, sends byte buffers straight to the temp file
        // instead of the heap.
        if (hasLimit()) {
            return createFileByteBuffer(bufferSize);
        } else {
            try {
                return new ByteArrayStream(new byte[bufferSize]);
            } catch (OutOfMemoryError e) {
                // A failed heap allocation is retried as a file-backed buffer of the same size, so
                // the caller still gets a usable accessor.
                return createFileByteBuffer(bufferSize);
            }
        }
    }

    /**
     * File-backed bytes are not registered in ownBuffers, so redistribution never resizes them.
     * They live in the scope's temp container until it is disposed.
     */
    private ByteAccessor createFileByteBuffer(int bufferSize) {
        verifyNotDisposed();
        if (streamContainer == null) {
            // Creates the container lazily under the temp path. Later file-backed allocations in
            // this scope reuse it.
            streamContainer = new FileCreateSource(PathNames.getTempPath(), true).getStreamContainer();
        }
        Stream tempStream = streamContainer.getStream();
        // Starts the new buffer at the current end of the stream so it does not overlap data
        // written by earlier file-backed buffers of this scope.
        long start = tempStream.getLength();
        tempStream.setPosition(start);

        return new StreamByteArray(bufferSize, tempStream, start, (byte) 0);
    }

    /**
     * Number of current listeners of scope.
     *
     * @return listener count.
     */
    public int getListenerCount() {
        // Counts stored references, including any whose callback was already collected. It is read
        // without locking the list.
        return listeners.size();
    }

    /**
     * Gets the declared memory limit.
     * A value of 0 means that platform limits apply.
     */
    public final int getMemoryLimit() {
        return memoryLimit;
    }

    /**
     * Sets the declared memory limit.
     * A value of 0 is equivalent to unlimited memory use.
     */
    public final void setMemoryLimit(int value) {
        synchronized (rootScope) {
            // Changes only when the value differs and at least one side is positive. Moving from 0
            // to -5 is ignored, because both mean no limit, while 0 to 512 or 512 to 0 triggers a
            // redistribution.
            if ((value != memoryLimit) && (value > 0 || memoryLimit > 0)) {
                memoryLimit = value;
                // Redistribution always starts at rootScope, because every descendant's budget
                // comes from the limits of its ancestors.
                rootScope.redistributeMemory();
                // Notifies this scope's listeners and then, recursively, each child's listeners,
                // each with its own effective limit.
                notifyLimitListeners();
            }
        }
    }

    /**
     * Returns true if either self or one of parent scope has memory limit.
     *
     * @return true if memory limit is applied.
     */
    public final boolean hasLimit() {
        // Checks the effective limit, so a scope with memoryLimit 0 still reports a limit when an
        // ancestor has one.
        return getEffectiveLimit() > 0;
    }

    /**
     * Gets the children scopes of this scope.
     */
    public final com.belvovio.signature.internal.shaded.graphics.imaging.system.collections.Generic.List<MemoryScope> getChildScopes() {
        synchronized (rootScope) {
            com.belvovio.signature.internal.shaded.graphics.imaging.system.collections.Generic.List<MemoryScope> scopes =
                    new com.belvovio.signature.internal.shaded.graphics.imaging.system.collections.Generic.List<MemoryScope>();

            // Copies the current children into a new list under the root lock. Adding or removing
            // scopes later does not change the returned list.
            for (MemoryScope scope : childScopes.values()) {
                scopes.add(scope);
            }

            return scopes;
        }
    }

    /**
     * Number of own buffers plus buffers held for memory processors.
     */
    public final int getTotalBufferCount() {
        synchronized (rootScope) {
            // Own buffers are counted live, and processor entries are counted as stored.
            // redistributeScope and sumScopeCosts use a non-zero total to decide whether this
            // scope takes a share of memory.
            return ownBuffers.countLive() + processorBuffers.size();
        }
    }

    /**
     * Creates a child scope of this scope. The new scope will be linked to this scope.
     */
    public final MemoryScope createChildScope() {
        synchronized (rootScope) {
            // The child gets this scope as parent and is stored under its own key. That key is
            // what removeChildScope deletes when the child is disposed.
            MemoryScope scope = new MemoryScope(this);
            childScopes.put(scope.scopeKey, scope);
            return scope;
        }
    }

    /**
     * Allocates new typed buffer.
     *
     * @param type type.
     * @param size element count.
     * @param <T>  type of elements.
     * @return new buffer.
     */
    public final <T> TypedBuffer<T> allocateTypedBuffer(Class<T> type, int size, StreamType format) {
        // This overload zero-initializes, unlike allocateTypedBuffer(type, size, false) callers
        // who must ask for it explicitly.
        return allocateTypedBuffer(type, size, true, format);
    }

    /**
     * Allocates new typed buffer.
     *
     * @param type        type.
     * @param size        element count.
     * @param zeroInitial flag indicating whether buffer should be initialized with zeros.
     * @param <T>         type of elements.
     * @return new buffer.
     */
    public final <T> TypedBuffer<T> allocateTypedBuffer(Class<T> type, int size, boolean zeroInitial) {
        return allocateTypedBuffer(type, size, zeroInitial, DefaultValueProvider.<T>getOrCreate(type), defaultStrategy);
    }

    public final <T> TypedBuffer<T> allocateTypedBuffer(Class<T> type, int size, boolean zeroInitial, StreamType format) {
        return allocateTypedBuffer(type, size, zeroInitial, DefaultValueProvider.<T>getOrCreate(type), format);
    }

    /**
     * Allocates new typed buffer.
     *
     * @param type         type.
     * @param size         element count.
     * @param zeroInitial  flag indicating whether buffer should be initialized with zeros.
     * @param defaultValue default value.
     * @param <T>          type of elements.
     * @return new buffer.
     */
    public final <T> TypedBuffer<T> allocateTypedBuffer(final Class<T> type, final int size, final boolean zeroInitial, final T defaultValue, final StreamType streamFormat) {
        // Resolves the mapped element class once, outside the factory. The anonymous factory
        // captures it and builds the buffer later, inside registerBuffer under the root lock.
        final Class boxingType = TypeMapper.resolve(type);
        return registerBuffer(new BufferFactory<T>() {
            @Override
            public TypedBuffer<T> create() {
                return new TypedBuffer<T>(boxingType, Guid2.newGuid(), MemoryScope.this, size, zeroInitial, defaultValue, streamFormat);
            }
        });
    }

    public final ByteBuffer2 allocateBytes(long size) {
        // This overload passes zeroInitial false, while allocateBytes(size, streamFormat) passes
        // true. Callers choosing between them get different initialization.
        return allocateBytes(size, false, Byte.valueOf((byte) 0), defaultStrategy);
    }

    public final ByteBuffer2 allocateBytes(long size, StreamType streamFormat) {
        return allocateBytes(size, true, Byte.valueOf((byte) 0), streamFormat);
    }

    public final ByteBuffer2 allocateBytes(long size, boolean zeroInitial) {
        return allocateBytes(size, zeroInitial, Byte.valueOf((byte) 0), defaultStrategy);
    }

    public final ByteBuffer2 allocateBytes(final long size, final boolean zeroInitial, final byte defaultValue) {
        return allocateBytes(size, zeroInitial, Byte.valueOf(defaultValue), defaultStrategy);
    }

    public final ByteBuffer2 allocateBytes(final long size, final boolean zeroInitial, final Byte defaultValue, final StreamType streamFormat) {
        // The cast holds because the factory's create method returns a ByteBuffer2 made by
        // createBuffer.
        return (ByteBuffer2) registerBuffer(new BufferFactory<Byte>() {
            public ByteBuffer2 createBuffer() {
                return new ByteBuffer2(Guid2.newGuid(), MemoryScope.this, size, zeroInitial, defaultValue, streamFormat);
            }

            @Override
            public TypedBuffer<Byte> create() {
                return createBuffer();
            }
        });
    }

    public final ByteBuffer2 allocateBytes(final Rectangle rect, final boolean zeroInitial, final byte defaultValue, final StreamType streamFormat) {
        return (ByteBuffer2) registerBuffer(new BufferFactory<Byte>() {
            public ByteBuffer2 createBuffer() {
                return new ByteBuffer2(Guid2.newGuid(), MemoryScope.this, rect, zeroInitial, defaultValue, streamFormat);
            }

            @Override
            public TypedBuffer<Byte> create() {
                return createBuffer();
            }
        });
    }

    public final ByteBuffer2 allocateBytes(Rectangle rect) {
        return allocateBytes(rect, false);
    }

    public final ByteBuffer2 allocateBytes(Rectangle rect, boolean zeroInitial) {
        return allocateBytes(rect, zeroInitial, (byte) 0, defaultStrategy);
    }

    public final IntBuffer allocateInts(long size) {
        return allocateInts(size, false);
    }

    public final IntBuffer allocateInts(long size, boolean zeroInitial) {
        return allocateInts(size, zeroInitial, 0, defaultStrategy);
    }

    public final IntBuffer allocateInts(long size, boolean zeroInitial, int defaultValue) {
        return allocateInts(size, zeroInitial, defaultValue, defaultStrategy);
    }

    public final IntBuffer allocateInts(final long size, final boolean zeroInitial, final int defaultValue, final StreamType streamFormat) {
        // Same pattern as the byte overloads: build inside the factory, register under the root
        // lock, then cast the TypedBuffer back to IntBuffer.
        return (IntBuffer) registerBuffer(new BufferFactory<Integer>() {
            public IntBuffer createBuffer() {
                return new IntBuffer(Guid2.newGuid(), MemoryScope.this, size, zeroInitial, Integer.valueOf(defaultValue), streamFormat);
            }

            @Override
            public TypedBuffer<Integer> create() {
                return createBuffer();
            }
        });
    }

    public final IntBuffer allocateInts(Rectangle rect) {
        return allocateInts(rect, false, 0, defaultStrategy);
    }

    public IntBuffer allocateInts(Rectangle rect, boolean zeroInitial) {
        return allocateInts(rect, zeroInitial, 0, defaultStrategy);
    }

    public IntBuffer allocateInts(Rectangle rect, boolean zeroInitial, Integer defaultValue) {
        return allocateInts(rect, zeroInitial, defaultValue, defaultStrategy);
    }

    public IntBuffer allocateInts(final Rectangle rect, final boolean zeroInitial, final Integer defaultValue, final StreamType streamFormat) {
        return (IntBuffer) registerBuffer(new BufferFactory<Integer>() {
            public IntBuffer createBuffer() {
                return new IntBuffer(Guid2.newGuid(), MemoryScope.this, rect, zeroInitial, defaultValue, streamFormat);
            }

            @Override
            public TypedBuffer<Integer> create() {
                return createBuffer();
            }
        });
    }

    public final LongBuffer allocateLongs(long size) {
        return allocateLongs(size, false);
    }

    public final LongBuffer allocateLongs(long size, boolean zeroInitial) {
        return allocateLongs(size, zeroInitial, 0L, defaultStrategy);
    }

    /**
     * The int default value is widened to long before the full overload is called, so negative
     * defaults keep their sign.
     */
    public final LongBuffer allocateLongs(long size, boolean zeroInitial, int defaultValue) {
        return allocateLongs(size, zeroInitial, (long) defaultValue, defaultStrategy);
    }

    public final LongBuffer allocateLongs(Rectangle rect) {
        return allocateLongs(rect, false, 0L, defaultStrategy);
    }

    public LongBuffer allocateLongs(Rectangle rect, boolean zeroInitial) {
        return allocateLongs(rect, zeroInitial, 0L, defaultStrategy);
    }

    public LongBuffer allocateLongs(Rectangle rect, boolean zeroInitial, Long defaultValue) {
        return allocateLongs(rect, zeroInitial, defaultValue, defaultStrategy);
    }

    public LongBuffer allocateLongs(final Rectangle rect, final boolean zeroInitial, final Long defaultValue, final StreamType streamFormat) {
        return (LongBuffer) registerBuffer(new BufferFactory<Long>() {
            public LongBuffer createBuffer() {
                return new LongBuffer(Guid2.newGuid(), MemoryScope.this, rect, zeroInitial, defaultValue, streamFormat);
            }

            @Override
            public TypedBuffer<Long> create() {
                return createBuffer();
            }
        });
    }

    public final LongBuffer allocateLongs(final long size, final boolean zeroInitial, final long defaultValue, final StreamType streamFormat) {
        return (LongBuffer) registerBuffer(new BufferFactory<Long>() {
            public LongBuffer createBuffer() {
                return new LongBuffer(Guid2.newGuid(), MemoryScope.this, size, zeroInitial, Long.valueOf(defaultValue), streamFormat);
            }

            @Override
            public TypedBuffer<Long> create() {
                return createBuffer();
            }
        });
    }

    public final <T> TypedBuffer<T> allocateTypedBuffer(Class<T> type, Rectangle rect) {
        return allocateTypedBuffer(type, rect, false);
    }

    public final <T> TypedBuffer<T> allocateTypedBuffer(final Class<T> type, final Rectangle rect, final boolean zeroInitial) {
        return allocateTypedBuffer(type, rect, zeroInitial, DefaultValueProvider.<T>getOrCreate(type), defaultStrategy);
    }

    public final <T> TypedBuffer<T> allocateTypedBuffer(final Class<T> type, final Rectangle rect, final boolean zeroInitial, final T defaultValue) {
        return allocateTypedBuffer(type, rect, zeroInitial, defaultValue, defaultStrategy);
    }

    public final <T> TypedBuffer<T> allocateTypedBuffer(final Class<T> type, final Rectangle rect, final boolean zeroInitial, final T defaultValue, final StreamType streamFormat) {
        return registerBuffer(new BufferFactory<T>() {
            @Override
            public TypedBuffer<T> create() {
                return new TypedBuffer<T>(TypeMapper.resolve(type), Guid2.newGuid(), MemoryScope.this, rect, zeroInitial, defaultValue, streamFormat);
            }
        });
    }

    public final <T> ComplexArray<T> allocateObjectList(Class<T> type, int count) {
        return allocateObjectList(type, count, DefaultValueProvider.<T>getOrCreate(type));
    }

    /**
     * Allocates {@code ComplexArray<T>}.
     *
     * @param defaultValue default value.
     * @return new instance.
     */
    public final <T> ComplexArray<T> allocateObjectList(Class<T> type, long count, T defaultValue) {
        final Class boxingType = TypeMapper.resolve(type);
        // Only value types can be laid out in the heap list or the stream-backed StreamArray;
        // anything else is rejected before any allocation.
        if (!TypeHelper.getTypeInfo(boxingType).isValueType()) {
            throw new NotSupportedException("Only value types are supported.");
        }
        if (hasLimit()) {
            // Under a limit the list goes straight to the temp-file StreamArray. Both paths take
            // the element count as an int.
            return allocateObjectBuffer(boxingType, (int) count, defaultValue);
        } else {
            try {
                return ObjectListFactory.<T>create(type, (int) count, defaultValue);
            } catch (OutOfMemoryError e) {
                // Logs the fallback to the console, then builds the same list as a stream-backed
                // buffer in the temp file.
                Console2.writeLine(StringFormatter.format("Allocated stream collection of {0} with {1} elements", new Object[]{boxingType.getName(), count}));
                return allocateObjectBuffer(boxingType, (int) count, defaultValue);
            }
        }
    }

    /**
     * Allocates new buffer of integers.
     *
     * @param length buffer length
     * @return new instance.
     */
    public final ArgbStore allocateIntArray(int length) {
        // With an effective limit, ARGB storage always goes to the temp file. Without one it is
        // kept in memory only if the allocator reports room.
        if (hasLimit()) {
            return createFileIntBuffer(length);
        }
        // Bytes are computed in long: length 1,000,000 asks canAllocate for 4,000,000 bytes. If
        // the allocator refuses, the heap attempt is skipped and the method drops through to the
        // file path.
        if (AllocatorFactory.getAllocator(0).canAllocate((long) length * 4L)) {
            try {
                return new IntArrayWrapper(new int[length]);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the method only logs and then falls through to the
                // file-backed return below.
                Console2.writeLine(StringFormatter.format("Allocated stream collection of integer with {0} elements", new Object[]{length}));
            }
        }

        return createFileIntBuffer((long) length);
    }

    private ArgbStore createFileIntBuffer(long length) {
        verifyNotDisposed();
        if (streamContainer == null) {
            streamContainer = new FileCreateSource(PathNames.getTempPath(), true).getStreamContainer();
        }
        Stream tempStream = streamContainer.getStream();
        long start = tempStream.getLength();
        tempStream.setPosition(start);
        // Each int store is placed at the current end of the shared temp stream, like the byte and
        // float variants.
        return new StreamIntCollection((int) length, tempStream, start, 0);
    }

    public final FloatBuffer allocateFloats(long size) {
        return allocateFloats(size, false);
    }

    public final FloatBuffer allocateFloats(long size, boolean zeroInitial) {
        return allocateFloats(size, zeroInitial, 0f, defaultStrategy);
    }

    public final FloatBuffer allocateFloats(long size, boolean zeroInitial, float defaultValue) {
        return allocateFloats(size, zeroInitial, defaultValue, defaultStrategy);
    }

    public final FloatBuffer allocateFloats(final long size, final boolean zeroInitial, final float defaultValue, final StreamType streamFormat) {
        return (FloatBuffer) registerBuffer(new BufferFactory<Float>() {
            @Override
            public TypedBuffer<Float> create() {
                return new FloatBuffer(Guid2.newGuid(), MemoryScope.this, size, zeroInitial, defaultValue, streamFormat);
            }
        });
    }

    public final FloatBuffer allocateFloats(Rectangle rect) {
        return allocateFloats(rect, false);
    }

    public final FloatBuffer allocateFloats(Rectangle rect, boolean zeroInitial) {
        return allocateFloats(rect, zeroInitial, 0f, defaultStrategy);
    }

    public final FloatBuffer allocateFloats(final Rectangle rect, final boolean zeroInitial, final Float defaultValue, final StreamType streamFormat) {
        return (FloatBuffer) registerBuffer(new BufferFactory<Float>() {
            public FloatBuffer createBuffer() {
                return new FloatBuffer(Guid2.newGuid(), MemoryScope.this, rect, zeroInitial, defaultValue, streamFormat);
            }

            @Override
            public TypedBuffer<Float> create() {
                return createBuffer();
            }
        });
    }

    /**
     * Allocates new buffer of floats.
     *
     * @param length buffer length
     * @return new instance.
     */
    public final IFloatBuffer allocateFloatBuffer(int length) {
        if (hasLimit()) {
            return createFileFloatBuffer(length);
        }
        // Same allocator check as allocateIntArray, at four bytes per float. Refusal or
        // OutOfMemoryError both end in createFileFloatBuffer.
        if (AllocatorFactory.getAllocator(0).canAllocate((long) length * 4L)) {
            try {
                return new FloatArrayStream(new float[length]);
            } catch (OutOfMemoryError e) {
                Console2.writeLine(StringFormatter.format("Allocated stream collection of float with {0} elements", new Object[]{length}));
            }
        }

        return createFileFloatBuffer(length);
    }

    private IFloatBuffer createFileFloatBuffer(long length) {
        verifyNotDisposed();
        if (streamContainer == null) {
            streamContainer = new FileCreateSource(PathNames.getTempPath(), true).getStreamContainer();
            // The container length is set only when the container is first created here; later
            // float buffers reuse the existing container unchanged.
            streamContainer.setLength(length);
        }
        Stream tempStream = streamContainer.getStream();
        long start = tempStream.getLength();
        tempStream.setPosition(start);

        return new StreamFloatCollection((int) length, tempStream, start);
    }

    /**
     * Allocates a byte buffer of equal dimensions and copyies given one into it.
     *
     * @param source given buffer.
     * @return new buffer.
     */
    public final ByteAccessor allocateByteCopy(ByteAccessor source) {
        // Copies the whole source from offset 0. A null source fails on getLength before
        // allocateByteRange's null check is reached.
        return allocateByteRange(source, 0L, source.getLength());
    }

    public final ByteAccessor allocateByteRange(ByteAccessor source, long offset, long count) {
        if (source == null) {
            throw new ArgumentNullException(COLLECTION_PARAM, NULL_SOURCE_MESSAGE);
        }
        if (offset < 0L) {
            throw new ArgumentOutOfRangeException("offset", OFFSET_MESSAGE);
        }
        if (count < 0L) {
            throw new ArgumentOutOfRangeException(COUNT_PARAM, COUNT_MESSAGE);
        }
        // Counts above Integer.MAX_VALUE cannot index a Java array, so they take the stream path
        // even when no limit applies.
        if (hasLimit() || count > Integer.MAX_VALUE) {
            return createByteRangeBuffer(source, offset, count);
        } else {
            try {
                ByteArrayStream array = new ByteArrayStream(new byte[(int) count]);
                // The range is copied into the new array before it is returned. A failure during
                // the copy is handled by the catch blocks below, like a failed allocation.
                ByteBuffer2.copyRange(source, offset, array, 0L, count);
                return array;
            } catch (NegativeArraySizeException e) {
                // Both caught failures log the source length and fall through to the stream-backed
                // copy after the try.
                Console2.writeLine(StringFormatter.format("Allocated stream collection of byte with {0} elements (copying)", new Object[]{source.getLength()}));
            } catch (OutOfMemoryError e) {
                Console2.writeLine(StringFormatter.format("Allocated stream collection of byte with {0} elements (copying)", new Object[]{source.getLength()}));
            }
            return createByteRangeBuffer(source, offset, count);
        }
    }

    private ByteAccessor createByteRangeBuffer(ByteAccessor source, long offset, long count) {
        verifyNotDisposed();
        if (streamContainer == null) {
            streamContainer = new FileCreateSource(PathNames.getTempPath(), true).getStreamContainer();
        }
        Stream tempStream = streamContainer.getStream();
        long start = tempStream.getLength();
        tempStream.setPosition(start);
        // StreamByteArray receives the source range directly, so the copy is written into the temp
        // stream starting at start.
        return new StreamByteArray(source, offset, count, tempStream, start);
    }

    public final ShortBuffer allocateShorts(long size) {
        return allocateShorts(size, false);
    }

    public final ShortBuffer allocateShorts(long size, boolean zeroInitial) {
        return allocateShorts(size, zeroInitial, (short)0, defaultStrategy);
    }

    public final ShortBuffer allocateShorts(final long size, final boolean zeroInitial, final short defaultValue, final StreamType streamFormat) {
        return (ShortBuffer) registerBuffer(new BufferFactory<Short>() {
            public ShortBuffer createBuffer() {
                return new ShortBuffer(Guid2.newGuid(), MemoryScope.this, size, zeroInitial, Short.valueOf(defaultValue), streamFormat);
            }

            @Override
            public TypedBuffer<Short> create() {
                return createBuffer();
            }
        });
    }

    public final ShortBuffer allocateShorts(Rectangle rect) {
        // Forwards Rectangle.Clone() rather than the caller's instance, and the factory captures
        // that value.
        return allocateShorts(rect.Clone(), false);
    }

    public final ShortBuffer allocateShorts(Rectangle rect, boolean zeroInitial) {
        return allocateShorts(rect.Clone(), zeroInitial, (short) 0, defaultStrategy);
    }

    public final ShortBuffer allocateShorts(final Rectangle rect, final boolean zeroInitial, final short defaultValue, final StreamType streamFormat) {
        return (ShortBuffer) registerBuffer(new BufferFactory<Short>() {
            public ShortBuffer createBuffer() {
                return new ShortBuffer(Guid2.newGuid(), MemoryScope.this, rect, zeroInitial, defaultValue, streamFormat);
            }

            @Override
            public TypedBuffer<Short> create() {
                return createBuffer();
            }
        });
    }

    /**
     * Allocates a short buffer of equal dimensions and copies original one into it.
     *
     * @param source given buffer.
     * @return new buffer.
     */
    public final IShortBuffer allocateShortCopy(IShortBuffer source) {
        return allocateShortRange(source, 0, source.getLength());
    }

    public final IShortBuffer allocateShortRange(IShortBuffer source, int offset, int count) {
        if (source == null) {
            throw new ArgumentNullException(COLLECTION_PARAM, NULL_SOURCE_MESSAGE);
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", OFFSET_MESSAGE);
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException(COUNT_PARAM, COUNT_MESSAGE);
        }
        // Same policy as allocateByteRange, except the count is an int, so no separate size check
        // against Integer.MAX_VALUE is needed.
        if (hasLimit()) {
            return createShortRangeBuffer(source, offset, count);
        } else {
            try {
                ShortArrayWrapper array = new ShortArrayWrapper(new short[count]);
                // Copies count shorts from offset in the source into the new array starting at
                // index 0.
                ShortBuffer.copy(source, offset, array, 0L, count);
                return array;
            } catch (OutOfMemoryError e) {
                Console2.writeLine(StringFormatter.format("Allocated stream collection of short with {0} elements (copying)", new Object[]{source.getLength()}));
                return createShortRangeBuffer(source, offset, count);
            }
        }
    }

    private IShortBuffer createShortRangeBuffer(IShortBuffer source, int offset, int count) {
        verifyNotDisposed();
        if (streamContainer == null) {
            streamContainer = new FileCreateSource(PathNames.getTempPath(), true).getStreamContainer();
        }
        Stream tempStream = streamContainer.getStream();
        long start = tempStream.getLength();
        tempStream.setPosition(start);

        return new ShortStreamArray(source, offset, count, tempStream, start);
    }

    /**
     * Static and not tied to any scope, so no limits apply. Lengths above Integer.MAX_VALUE throw
     * OutOfMemoryError on purpose so they reach the same DoubleArray fallback as a failed heap
     * allocation.
     */
    static public IDoubleBuffer allocateDoubleArray(long length) {
        try {
            if (length > Integer.MAX_VALUE) {
                throw new OutOfMemoryError();
            }
            return new DoubleArrayStream(new double[(int) length]);
        } catch (OutOfMemoryError e) {
            DoubleArray da = new DoubleArray(length);
            // The fallback DoubleArray is marked fixed-size, so it keeps the requested length.
            da.setFixedSize(true);
            return da;
        }
    }

    static public IDoubleBuffer allocateFilledDoubleArray(long length, double defaultValue) {
        try {
            if (length > Integer.MAX_VALUE) {
                throw new OutOfMemoryError();
            }
            double[] array = new double[(int) length];
            // New Java double arrays already hold 0.0, so the fill is skipped for a zero default.
            if (defaultValue != 0.0) {
                Arrays.fill(array, defaultValue);
            }
            return new DoubleArrayStream(array);
        } catch (OutOfMemoryError e) {
            DoubleArray da = new DoubleArray(length, Double.valueOf(defaultValue));
            da.setFixedSize(true);
            return da;
        }
    }

    /**
     * Limits count of object instances due to memory limit.
     *
     * @param type           element type.
     * @param initialCount   initial count.
     * @param memoryProcessor memory processor.
     * @param <T>            type of elements.
     * @return limited count or zero if requirement can not be satisfied.
     */
    public final <T> long limitElementCount(Class<T> type, long initialCount, Object memoryProcessor) {
        // Asks for this processor's byte share. A result of 0 means no effective limit, and the
        // requested count is returned unchanged.
        long memoryLimit = getScopeBytes(memoryProcessor);

        if (memoryLimit == 0L) {
            return initialCount;
        }

        long required = initialCount;
        int size = TypeSizes.sizeOf(type);

        // Halves the count until it fits. With a 1000-byte share, 300 elements and an element size
        // of 4: 1200 > 1000, so 150 is tried, and 600 ≤ 1000 returns 150. An initialCount of 0
        // skips the loop.
        while ((required * size) > memoryLimit) {
            if (required <= 1L) {
                // Even one element does not fit, so the processor's reservation is dropped before
                // 0 is returned. The processor must call getScopeBytes again to get a new share.
                releaseProcessor(memoryProcessor);
                return 0L;
            }

            required /= 2L;
        }
        return required;
    }

    /**
     * Limits rectangle due to memory limit.
     *
     * @param type           element type.
     * @param initialRect    initial rect.
     * @param memoryProcessor memory processor.
     * @return limited rectangle or empty if requirement can not be satisfied.
     */
    public Rectangle limitRectangle(Class<?> type, Rectangle initialRect, Object memoryProcessor) {
        return limitRectangle(TypeSizes.sizeOf(type), initialRect, memoryProcessor);
    }

    public Rectangle limitRectangle(int size, Rectangle initialRect, Object memoryProcessor) {
        // Same share as limitElementCount. A result of 0 returns the original rectangle unchanged.
        long memoryLimit = getScopeBytes(memoryProcessor);

        if (memoryLimit == 0L) {
            return initialRect;
        }

        int width = initialRect.getWidth();
        int height = initialRect.getHeight();

        // Height is halved down to 1 before width is touched. Example, 100×100 at 4 bytes with a
        // 10000-byte share: 40000 becomes 100×50 (20000), then 100×25 (10000), which fits.
        while (((long) width * height * size) > memoryLimit) {
            if (height > 1) {
                height /= 2;
            } else if (width > 1) {
                width /= 2;
            } else {
                // A single pixel still exceeds the share, so the processor is released and an
                // empty rectangle signals failure. The returned rectangle keeps the original left
                // and top otherwise.
                releaseProcessor(memoryProcessor);
                return Rectangle.getEmpty();
            }
        }
        return new Rectangle(initialRect.getLeft(), initialRect.getTop(), width, height);
    }

    /**
     * Returns size in bytes allocated for memory processor. Each memory processor
     * may use size obtained from call to this method.
     *
     * @param memoryProcessor memory processor.
     * @return bytes allocated.
     */
    public final long getScopeBytes(Object memoryProcessor) {
        if (memoryProcessor == null) {
            throw new ArgumentNullException("memoryProcessor");
        }
        // Without an effective limit no reservation is made and 0 is returned, which callers read
        // as unrestricted.
        if (getEffectiveLimit() <= 0) {
            return 0L;
        }
        synchronized (rootScope) {
            // A processor seen before returns the length set by the most recent redistribution,
            // which can change when other buffers are added or released.
            SizedResource bufferRef = processorBuffers.lookup(memoryProcessor);
            if (bufferRef != null) {
                return bufferRef.getLength();
            }
            // The new reservation belongs to this scope and is stored before redistribution, so it
            // is included when shares are computed.
            ScopedResource ref = new ScopedResource(Guid2.newGuid(), this);
            processorBuffers.store(memoryProcessor, ref);
            try {
                rootScope.redistributeMemory();
                return ref.getLength();
            } catch (OutOfMemoryException e) {
                // If redistribution fails with the library's OutOfMemoryException, the new
                // resource is disposed before the exception is rethrown. The map entry under
                // memoryProcessor is left in place.
                ref.dispose();
                throw e;
            }
        }
    }

    /**
     * Releases memory processor and allocated resources.
     *
     * @param memoryProcessor memory processor.
     */
    public final void releaseProcessor(Object memoryProcessor) {
        if (memoryProcessor == null) {
            throw new ArgumentNullException("memoryProcessor");
        }
        synchronized (rootScope) {
            // Unknown processors are ignored, so releasing twice is harmless.
            if (!processorBuffers.containsKey(memoryProcessor)) {
                return;
            }
            processorBuffers.remove(memoryProcessor);
            // The nested lock is the same monitor already held and adds nothing. Redistribution
            // hands the released share to the remaining buffers.
            synchronized (rootScope) {
                rootScope.redistributeMemory();
            }
        }
    }

    /**
     * Gets effective limit which takes into account memory limits imposed by
     * ancestor scopes.
     */
    public final int getEffectiveLimit() {
        // The root's effective limit is just its declared limit.
        if (parentScope == null) {
            return memoryLimit;
        }
        // Each ancestor's effective limit constrains this scope's. A root limit of 0, a child of
        // 512 and a grandchild of 256 give limitSize(limitSize(0, 512), 256) = 256. A child of 0
        // under a parent of 512 yields 512.
        return limitSize(parentScope.getEffectiveLimit(), memoryLimit);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the effective limit in megabytes and the live own-buffer count, then nests each
        // non-disposed child's text after a newline and tab.
        sb.append(StringFormatter.format("Scope memory limit: {0} Mb, number of own buffers: {1}", new Object[]{getEffectiveLimit(), ownBuffers.countLive()}));

        Iterator<MemoryScope> iterator = childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryScope scope = iterator.next();
                if (!scope.getDisposed()) {
                    sb.append("\n\t").append(scope);
                }
            }
        } finally {
            // Disposes the iterator if it implements IDisposable. The same guard follows every
            // childScopes and ownBuffers iteration in this class.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return sb.toString();
    }

    /**
     * Forces clean up of buffers.
     *
     * @param scopedKey buffer scopedKey.
     * @return true if scopedKey belongs to this scope.
     */
    public final boolean releaseBuffersOf(Guid2 scopedKey) {
        synchronized (rootScope) {
            // A hit among own buffers ends the search and triggers redistribution so the freed
            // share is reassigned.
            if (ownBuffers.removeKey(scopedKey)) {
                rootScope.redistributeMemory();
                return true;
            } else {
                Object found = null;

                // Matches a processor reservation by its scope key rather than by the processor
                // object.
                for (Map.Entry<Object, SizedResource> entry : processorBuffers) {
                    if (entry.getValue().getScopeKey().equals(scopedKey)) {
                        found = entry.getKey();
                        break;
                    }
                }
                if (found != null) {
                    // A processor hit returns the map's removal result directly, without
                    // redistributing.
                    return processorBuffers.remove(found);
                }
                // Otherwise the search recurses into children, and the first one that finds the
                // key ends it.
                for (MemoryScope child : childScopes.values()) {
                    if (child.releaseBuffersOf(scopedKey)) {
                        rootScope.redistributeMemory();
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Collects all unreachable memory processors. This call also collects 
     * unreachable objects in entire app.
     */
    public final void releaseUnusedProcessors() {
        // Garbage collection runs only when a limit applies. Without a limit, processors get no
        // reservation from getScopeBytes.
        if (getEffectiveLimit() > 0) {
            GarbageCollector.collect();
        }
    }

    /**
     * Releases managed resources.
     */
    @Override
    protected void releaseManagedResources() {
        // Under the root lock, disposes the temp container, then every child scope, then every own
        // buffer, before the base class cleanup.
        synchronized (rootScope) {
            if (streamContainer != null) {
                streamContainer.dispose();
            }
            if (childScopes.countLive() > 0) {
                Iterator<MemoryScope> iterator = childScopes.values().iterator();
                try {
                    while (iterator.hasNext()) {
                        iterator.next().dispose();
                    }
                } finally {
                    if (TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
            if (ownBuffers.countLive() > 0) {
                Iterator<SizedResource> iterator = ownBuffers.values().iterator();
                try {
                    while (iterator.hasNext()) {
                        iterator.next().dispose();
                    }
                } finally {
                    if (TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
        super.releaseManagedResources();
    }

    /**
     * Releases unmanaged resources.
     */
    @Override
    protected void releaseUnmanagedResources() {
        // The root is never unlinked, and its parentScope is null.
        if (scopeKey.equals(rootScope.scopeKey)) {
            return;
        }
        // getAndSet makes the unlink-and-release step run for the first caller only, even if it is
        // reached from several threads.
        if (releasedFlag.getAndSet(SCOPE_FLAG_ON) == SCOPE_FLAG_OFF) {
            // Removing itself from the parent redistributes memory so the siblings regain this
            // scope's share.
            parentScope.removeChildScope(this);
            releaseOwnBuffers();
        }
        super.releaseUnmanagedResources();
    }

    private void removeChildScope(MemoryScope childScope) {
        synchronized (rootScope) {
            childScopes.removeKey(childScope.scopeKey);
            rootScope.redistributeMemory();
        }
    }

    private void releaseOwnBuffers() {
        synchronized (rootScope) {
            // Removes each buffer from the cache by its key and disposes it, then clears the cache
            // in case anything was left.
            for (final SizedResource bufferRef : ownBuffers.values()) {
                if (bufferRef != null) {
                    ownBuffers.removeKey(bufferRef.getScopeKey());
                    bufferRef.dispose();
                }
            }
            ownBuffers.clear();

            // Recurses so every descendant's buffers are disposed as well, then forgets the
            // children.
            for (MemoryScope child : childScopes.values()) {
                child.releaseOwnBuffers();
            }
            childScopes.clear();
        }
    }

    private <T> TypedBuffer<T> registerBuffer(BufferFactory<T> factory) {
        synchronized (rootScope) {
            // The buffer is created and registered inside the root lock, so redistribution sees it
            // together with the other buffers.
            TypedBuffer<T> buffer = factory.create();
            ownBuffers.put(buffer.getScopeKey(), buffer);
            try {
                // The new buffer takes a share at once. If redistribution throws OutOfMemoryError
                // the buffer is disposed and the error is rethrown; its ownBuffers entry is not
                // removed here.
                rootScope.redistributeMemory();
            } catch (OutOfMemoryError e) {
                buffer.dispose();
                throw e;
            }
            return buffer;
        }
    }

    /**
     * Defers construction so registerBuffer can build the buffer inside its own lock.
     */
    private interface BufferFactory<T> {
        TypedBuffer<T> create();
    }

    /**
     * Cost of a subtree for a trial cap. A scope with any buffers adds min(its limit in bytes,
     * cap). Example: scope limit 100 MB with a child at 20 MB and both holding buffers, at a cap
     * of 50 MB, costs 50 MB + 20 MB.
     */
    private double sumScopeCosts(double limit, int scopeLimit) {
        double sum = 0.0D;
        if (getTotalBufferCount() > 0) {
            sum = MathUtils.min(megabytesToBytes(scopeLimit), limit);
        }

        Iterator<MemoryScope> iterator = childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryScope scope = iterator.next();
                // The child's limit is tightened by this scope's with limitSize, so an unlimited
                // child (0) inherits scopeLimit.
                sum += scope.sumScopeCosts(limit, limitSize(scopeLimit, scope.memoryLimit));
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return sum;
    }

    /**
     * Cost of this scope's own buffers for a trial cap. A negative max length counts the whole
     * cap: max lengths 1000 and -1 at a cap of 4096 sum to 5096.
     */
    private double sumBufferCosts(double limit) {
        double sum = 0.0D;

        Iterator<SizedResource> iterator = ownBuffers.values().iterator();
        try {
            while (iterator.hasNext()) {
                long maxLength = iterator.next().getMaxLength();
                if (maxLength < 0) {
                    sum += limit;
                } else {
                    sum += MathUtils.min(maxLength, limit);
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return sum;
    }

    /**
     * Clamps the incoming byte cap by this scope's own limit. A scope with buffers then solves for
     * a per-buffer length, and its children receive the clamped cap.
     */
    private void applyChildLimit(long limit) {
        long actualLimit = limitSizeLong(limit, megabytesToBytes(memoryLimit));
        if (getTotalBufferCount() > 0) {
            applyLimitToBuffers(TypeHelper.toLong(computeLimit(actualLimit)));
        }

        Iterator<MemoryScope> iterator = childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().applyChildLimit(actualLimit);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Calls Solver.solve over sumBufferCosts with the bounds 10.0 and step. A NaN result falls
     * back to step itself, as long as the buffers' summed cost at step stays within step.
     */
    private double computeLimit(final long step) {
        double limit = Solver.solve(new Solver.DoubleFunction() {
            @Override
            public double evaluate(double value) {
                return sumBufferCosts(value);
            }
        }, 10.0D, step, step, 10.0D);

        if (DoubleHashes.isNaN(limit)) {
            limit = step;

            if (sumBufferCosts(limit) > step) {
                // Reached when Solver gives no value and even the fallback cap would overrun step.
                // The message includes this scope's toString output.
                throw new com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.Exception(StringFormatter.format("Error in the redistribution of memory between buffers.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", new Object[]{step, this}));
            }
        }

        return limit;
    }

    private void redistributeMemory() {
        // Starts the recursive pass with a parent limit of 0, so the root's own limit decides its
        // scope limit.
        redistributeScope(0);
    }

    private void redistributeScope(int parentLimit) {
        final int[] scopeLimit = new int[1];
        // Single-element array so the anonymous Solver function can read the computed limit.
        scopeLimit[0] = limitSize(memoryLimit, parentLimit);

        // With no limit or no buffers here, every own and processor buffer gets length 0 and each
        // child is redistributed with this scope's limit.
        if (scopeLimit[0] <= 0 || getTotalBufferCount() == 0) {
            applyLimitToBuffers(0);

            Iterator<MemoryScope> iterator = childScopes.values().iterator();
            try {
                while (iterator.hasNext()) {
                    iterator.next().redistributeScope(scopeLimit[0]);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            return;
        }

        // From here on, children are sized by applyChildLimit below, not by recursive
        // redistributeScope calls.
        long desiredLimit = megabytesToBytes(scopeLimit[0]);

        // Calls Solver.solve over sumScopeCosts with the bounds 10.0 and 64 GiB and the scope
        // limit converted to bytes.
        double limit = Solver.solve(new Solver.DoubleFunction() {
            @Override
            public double evaluate(double value) {
                return sumScopeCosts(value, scopeLimit[0]);
            }
        }, 10.0D, megabytesToBytes(SIXTY_FOUR_K), desiredLimit, 10.0D);

        if (DoubleHashes.isNaN(limit)) {
            // When Solver gives NaN, the 64 GiB upper bound becomes the cap, but only if the
            // subtree's cost at that cap still fits the desired limit; otherwise the exception
            // below is thrown.
            limit = megabytesToBytes(SIXTY_FOUR_K);

            if (sumScopeCosts(limit, scopeLimit[0]) > desiredLimit) {
                throw new com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.Exception(StringFormatter.format("Error in the redistribution of memory.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", new Object[]{scopeLimit[0], this}));
            }
        }

        // Pushes the solved cap down this subtree, then purges both weak caches.
        applyChildLimit(TypeHelper.toLong(limit));
        clearBufferLists();
    }

    private void applyLimitToBuffers(long limit) {
        for (SizedResource scopeRef : ownBuffers.values()) {
            // Disposed resources are skipped; setLength is called on every other own buffer and
            // every processor reservation with the same value.
            if (scopeRef != null && !scopeRef.getDisposed()) {
                scopeRef.setLength(limit);
            }
        }

        for (SizedResource scopeRef : processorBuffers.values()) {
            if (scopeRef != null && !scopeRef.getDisposed()) {
                scopeRef.setLength(limit);
            }
        }
    }

    /**
     * Runs only after a limited redistribution; the unlimited branch of redistributeScope never
     * purges.
     */
    private void clearBufferLists() {
        ownBuffers.purge();
        childScopes.purge();
    }

    /**
     * Stream-backed list for value types, placed at the current end of the scope's temp stream. It
     * is not registered in ownBuffers.
     */
    private <T> ComplexArray<T> allocateObjectBuffer(Class<T> type, int length, T defaultValue) {
        verifyNotDisposed();
        if (streamContainer == null) {
            streamContainer = new FileCreateSource(PathNames.getTempPath(), true).getStreamContainer();
        }
        Stream tempStream = streamContainer.getStream();
        long start = tempStream.getLength();
        tempStream.setPosition(start);

        return new StreamArray<T>(type, length, defaultValue, tempStream, start, true);
    }

    public final <T> ComplexArray<T> allocateCopiedObjectList(Class type, ComplexArray<T> collection, int offset, int count) {
        final Class boxingType = TypeMapper.resolve(type);
        // Value types only, checked before the null and range checks, so a reference type fails
        // first even with a null collection.
        if (!TypeHelper.getTypeInfo(boxingType).isValueType()) {
            throw new NotSupportedException("Only value types are supported.");
        }
        if (collection == null) {
            throw new ArgumentNullException(COLLECTION_PARAM, NULL_SOURCE_MESSAGE);
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", OFFSET_MESSAGE);
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException(COUNT_PARAM, COUNT_MESSAGE);
        }
        // Under any effective limit the copy goes to the temp file; otherwise a heap list is tried
        // first.
        if (hasLimit()) {
            return createCopiedObjectBuffer(boxingType, collection, offset, count);
        } else {
            try {
                ComplexArray<T> list = ObjectListFactory.<T>create(boxingType, count);
                // Copies count elements starting at offset in the source into positions from 0 in
                // the new list.
                BufferHelper.copyBufferRange(collection, offset, list, 0L, count);
                return list;
            } catch (OutOfMemoryError e) {
                Console2.writeLine(StringFormatter.format("Allocated stream collection of {0} with {1} elements (copying)", new Object[]{boxingType.getName(), collection.getLength()}));
                // On OutOfMemoryError the method logs the source length and retries the copy into
                // a stream-backed StreamArray.
                return createCopiedObjectBuffer(boxingType, collection, offset, count);
            }
        }
    }

    private <T> ComplexArray<T> createCopiedObjectBuffer(Class<T> type, ComplexArray<T> collection, int offset, int count) {
        verifyNotDisposed();
        if (streamContainer == null) {
            streamContainer = new FileCreateSource(PathNames.getTempPath(), true).getStreamContainer();
        }
        Stream tempStream = streamContainer.getStream();
        long start = tempStream.getLength();
        tempStream.setPosition(start);
        // StreamArray receives the source range and writes its copy into the temp stream starting
        // at start.
        return new StreamArray<T>(type, collection, offset, count, tempStream, start);
    }

    private void notifyLimitListeners() {
        // Each scope reports its own effective limit, so descendants with tighter declared limits
        // send different values from their ancestors.
        limitListeners.invoke(this, new FolderLayer(getEffectiveLimit()));

        Iterator<MemoryScope> iterator = childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().notifyLimitListeners();
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
