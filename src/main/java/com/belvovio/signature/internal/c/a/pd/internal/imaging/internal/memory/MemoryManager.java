/*
 * Tracks memory for typed buffers in a tree of scopes rooted at sharedInstance, and chooses for
 * each allocation between a plain heap array and storage appended to a lazily created stream
 * container. A stream container is used when a memory limit is in effect, when a heap allocation
 * throws OutOfMemoryError, or when an allocation guard refuses the request. Typed buffers and
 * per-processor budget buffers are registered in their scope. Each registration or removal
 * triggers a rebalance on the root, which uses RootFinder over weighted sums to split the byte
 * limit across scopes and buffers. Every change to the scope and buffer maps runs while holding
 * the sharedInstance lock. Listeners are held through weak references and are told whenever a
 * scope's limit changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.ByteStreamBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.DoubleCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.FloatBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.FloatCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntegerBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.ScanLine;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.MemoryBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.ProcessorBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.ShortBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.StreamFloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.TypedBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.ValueBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.StreamIntegerList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.StreamShortList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.Diagnostics;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.GarbageCollector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StreamArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.GenericCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DefaultValues;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.PrimitiveSize;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.DoubleArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.FloatArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.GenericBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.ObjectArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.IntArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ShortArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.largearrays.LargeDoubleArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.RootFinder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamContainerFactory;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance is one scope: sharedInstance is the root, and createChildScope adds scopes below
 * it. Limits are given in megabytes and become bytes only when they are handed out to buffers.
 */
public class MemoryManager extends DisposableObject2 {
    private static final String ERR_SOURCE_NULL = "Source collection is null.";
    private static final String PARAM_COLLECTION = "collection";
    private static final String ERR_OFFSET_BOUND = "offset is less than the lower bound of specified collection.";
    private static final String PARAM_OFFSET = "offset";
    private static final String PARAM_COUNT = "count";
    private static final String ERR_COUNT_NEGATIVE = "count is less than zero.";
    /**
     * Values of disposeState. The atomic swap in releaseUnmanagedResources moves it from
     * STATE_ACTIVE to STATE_DISPOSED only once.
     */
    private static final int STATE_ACTIVE = 0;
    private static final int STATE_DISPOSED = 1;
    /**
     * Upper search bound for the rebalance root search and its fallback value.
     * megabytesToBytes(65536) = 68,719,476,736 bytes.
     */
    private static final int MAX_LIMIT_MB = 65536;
    /**
     * Root scope with a null parent. releaseUnmanagedResources recognises it by its scopeKey and
     * never detaches it.
     */
    public static final MemoryManager sharedInstance = new MemoryManager(null);
    /**
     * Identity of this scope. It is the key in the parent's childScopes, and removeChildScope and
     * releaseUnmanagedResources compare against it.
     */
    private final ContentDescriptor scopeKey;
    /**
     * Child scopes keyed by their scopeKey. The rebalance, redistribution, notification and
     * disposal passes all walk this map recursively.
     */
    private final KeyedMap<ContentDescriptor, MemoryManager> childScopes;
    /**
     * Typed buffers created through createBuffer, keyed by each buffer's own scope key. They are
     * the buffers that sumBufferWeight weighs.
     */
    private final KeyedMap<ContentDescriptor, MemoryBuffer> buffers;
    /**
     * Budget buffers keyed by the caller's processor object. getProcessorMemory creates them and
     * releaseProcessor removes them.
     */
    private final ProcessorBufferMap<Object, MemoryBuffer> processorBuffers;
    private final AtomicInteger disposeState;
    private final MemoryManager parent;
    /**
     * Own limit in megabytes. A value of zero or below means this scope sets no limit of its own,
     * and minLimit then takes the other operand.
     */
    private int memoryLimit;
    /**
     * Created by the first stream-backed allocation. Each later stream allocation appends a new
     * region at the end of its base stream. Disposed in releaseManagedResources.
     */
    private ImageStream streamContainer;
    /**
     * Each entry is a weak reference, so the list never keeps a listener alive.
     */
    private final List<WeakReference<ChangeListener<MemoryChangeEventArgs>>> listeners;
    private final ChangeListener<MemoryChangeEventArgs> memoryChangedEvent;

    /**
     * Private, so scopes come only from the static root or from createChildScope. A child starts
     * with memoryLimit 0 and therefore inherits its parent's effective limit.
     */
    private MemoryManager(MemoryManager parent) {
        this.scopeKey = ContentDescriptor.create();
        this.disposeState = new AtomicInteger(STATE_ACTIVE);
        this.listeners = new ArrayList<>();
        ContentDescriptor.create().addChild(this.scopeKey);
        this.parent = parent;
        this.childScopes = new KeyedMap<>();
        this.buffers = new KeyedMap<>();
        this.processorBuffers = new ProcessorBufferMap<>();
        this.memoryChangedEvent = new ListenerBroadcaster(listeners);
    }

    /**
     * Casts to long before multiplying, so large inputs do not overflow int. For example, 4096 MB
     * gives 4,294,967,296 bytes, which is beyond the int range.
     */
    public static long megabytesToBytes(int megaBytes) {
        return (long) megaBytes * 1024 * 1024;
    }

    /**
     * Does nothing for null, so callers can pass a buffer that was never allocated.
     */
    public static void disposeQuietly(MemoryBuffer memoryBuffer) {
        if (memoryBuffer != null) {
            memoryBuffer.dispose();
        }
    }

    /**
     * Treats a non-positive operand as "no limit" rather than as a real minimum. minLimit(0, 256)
     * = 256, minLimit(512, -1) = 512, minLimit(-1, -5) = 0, minLimit(100, 50) = 50.
     */
    public static int minLimit(int mbs1, int mbs2) {
        if (mbs1 <= 0) {
            return MathUtils.max(mbs2, 0);
        }
        if (mbs2 <= 0) {
            return mbs1;
        }
        return MathUtils.min(mbs1, mbs2);
    }

    /**
     * Byte-sized twin of the int overload with the same rules. redistributeLimit uses it to clamp
     * byte limits.
     */
    public static long minLimit(long mbs1, long mbs2) {
        if (mbs1 <= 0L) {
            return MathUtils.max(mbs2, 0L);
        }
        if (mbs2 <= 0L) {
            return mbs1;
        }
        return MathUtils.min(mbs1, mbs2);
    }

    /**
     * The list holds WeakReference entries, so the wrapper built here is a weak reference to the
     * listener. A caller must keep its own strong reference, or the listener may be collected and
     * stop receiving events.
     */
    public synchronized void addListener(ChangeListener<MemoryChangeEventArgs> listener) {
        synchronized (this.listeners) {
            this.listeners.add(new StreamArrayBuffer<>(listener, this.listeners));
        }
    }

    /**
     * Matches by identity against the referent and removes only the first match. Does nothing if
     * the listener is not registered or has already been collected.
     */
    public synchronized void removeListener(ChangeListener<MemoryChangeEventArgs> listener) {
        synchronized (this.listeners) {
            WeakReference<ChangeListener<MemoryChangeEventArgs>> r = null;
            for (WeakReference<ChangeListener<MemoryChangeEventArgs>> reference : this.listeners) {
                if (reference.get() == listener) {
                    r = reference;
                    break;
                }
            }
            if (r != null) this.listeners.remove(r);
        }
    }

    /**
     * With a limit in effect, the bytes always live in the stream container. Without one, the
     * method tries a heap array and falls back to the container only if the JVM throws
     * OutOfMemoryError.
     */
    public BitReader allocateByteStream(int length) {
        BitReader stream;
        if (hasMemoryLimit()) return createByteStreamFromContainer(length);

        try {
            stream = new ByteArrayBuffer(new byte[length]);
        } catch (OutOfMemoryError e) {
            stream = createByteStreamFromContainer(length);
        }
        return stream;
    }

    /**
     * Fails if the manager is disposed. It reads the base stream's current length as the start
     * offset and seeks there, so each new buffer gets its own region past all earlier ones.
     */
    private BitReader createByteStreamFromContainer(int using_finalLength) {
        BitReader stream;
        verifyNotDisposed();
        if (this.streamContainer == null)
            this.streamContainer = new StreamContainerFactory(ColorConverter.getStreamSource(), true).getStreamContainer();
        BaseStream base = this.streamContainer.getBaseStream();
        long start = base.getLength();
        base.setPosition(start);
        stream = new ByteStreamBuffer(
                using_finalLength,
                base,
                start);
        return stream;
    }

    /**
     * Counts weak entries still in the list, including any whose listener has already been
     * collected.
     */
    public int getListenerCount() {
        if (this.memoryChangedEvent != null)
            return this.listeners.size();
        else
            return 0;
    }

    public final int getMemoryLimit() {
        return memoryLimit;
    }

    /**
     * The change is dropped when the value is equal to the current one, or when both old and new
     * values are non-positive. So switching 0 to -1 is ignored, while 0 to 256 or 256 to 0 is
     * applied. Otherwise the whole tree is rebalanced from the root, and this scope and its
     * descendants are notified.
     */
    public final void setMemoryLimit(int value) {
        synchronized (sharedInstance) {
            if (value != this.memoryLimit) {
                if (value > 0 || this.memoryLimit > 0) {
                    this.memoryLimit = value;
                    sharedInstance.rebalance();
                    notifyMemoryChanged();
                }
            }
        }
    }

    /**
     * Checks the effective limit, so a scope with no own limit still counts as limited when an
     * ancestor has one.
     */
    public final boolean hasMemoryLimit() {
        return this.getEffectiveMemoryLimit() > 0;
    }

    /**
     * Returns a snapshot taken under the root lock. Scopes added or removed later do not show up
     * in the returned list.
     */
    public final ObjectList<MemoryManager> getChildScopes() {

        ObjectList<MemoryManager> buffers = null;
        synchronized (sharedInstance) {
            buffers = new ObjectList<>();
            for (MemoryManager b : this.childScopes.values())
                buffers.add(b);
        }
        return buffers;
    }

    /**
     * Counts typed buffers and processor budget buffers together. Rebalancing and redistribution
     * use a zero count to decide that a scope needs no share.
     */
    public final int getBufferCount() {
        int count = 0;
        synchronized (sharedInstance) {
            count = this.buffers.size() + this.processorBuffers.size();
        }
        return count;
    }

    /**
     * Registers the child before returning it but does not rebalance. The child holds no buffers
     * yet, so it has no share to receive.
     */
    public final MemoryManager createChildScope() {
        MemoryManager child = null;
        synchronized (sharedInstance) {
            child = new MemoryManager(this);
            this.childScopes.put(child.scopeKey, child);
        }
        return child;
    }

    /**
     * Delegates with freeIfUnused false.
     */
    public final <T> TypedBuffer<T> allocateTypedBuffer(Class<T> T, int length) {
        return allocateTypedBuffer(T, length, false);
    }

    /**
     * Fills with the per-type default value taken from DefaultValues.
     */
    public final <T> TypedBuffer<T> allocateTypedBuffer(Class<T> T, int length, boolean freeIfUnused) {
        return allocateTypedBuffer(T, length, freeIfUnused, DefaultValues.defaultValueOf(T));
    }

    /**
     * Maps a boxed class such as Integer to its primitive class once, outside the lock. The
     * factory then builds the buffer inside createBuffer, so construction, registration and
     * rebalancing happen as one step under the root lock.
     */
    public final <T> TypedBuffer<T> allocateTypedBuffer(final Class<T> T, final int count, final boolean freeIfUnused, final T defaultValue) {
        final Class primitiveType = TypeUtils.toPrimitiveType(T);
        TypedBuffer<T> buffer = createBuffer(new BufferFactory<T>() {
            @Override
            public TypedBuffer<T> create() {
                return new TypedBuffer(primitiveType, ContentDescriptor.create(), MemoryManager.this, count, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    /**
     * Delegates with freeIfUnused false and a fill byte of 0.
     */
    public final BufferCopier allocateByteBuffer(long size) {
        return allocateByteBuffer(size, false, (byte) 0);
    }

    public final BufferCopier allocateByteBuffer(long size, boolean freeIfUnused) {
        return allocateByteBuffer(size, freeIfUnused, (byte) 0);
    }

    /**
     * The cast is needed because createBuffer returns TypedBuffer while this factory builds a
     * BufferCopier.
     */
    public final BufferCopier allocateByteBuffer(final long size, final boolean freeIfUnused, final Byte defaultValue) {
        BufferCopier buffer = (BufferCopier) createBuffer(new BufferFactory<Byte>() {
            @Override
            public TypedBuffer create() {
                return new BufferCopier(ContentDescriptor.create(), MemoryManager.this, size, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    /**
     * Sizes the buffer from a rectangle instead of a count. Registration goes through createBuffer
     * in the same way.
     */
    public final BufferCopier allocateByteBuffer(final Rectangle2 rect, final boolean freeIfUnused, final byte defaultValue) {
        BufferCopier buffer = (BufferCopier) createBuffer(new BufferFactory<Byte>() {
            @Override
            public TypedBuffer create() {
                return new BufferCopier(ContentDescriptor.create(), MemoryManager.this, rect, freeIfUnused, Byte.valueOf(defaultValue));
            }
        });
        return buffer;
    }

    public final BufferCopier allocateByteBuffer(Rectangle2 rect) {
        return allocateByteBuffer(rect, false);
    }

    public final BufferCopier allocateByteBuffer(Rectangle2 rect, boolean freeIfUnused) {
        return allocateByteBuffer(rect, freeIfUnused, (byte) 0);
    }

    /**
     * Integer overloads follow the byte pattern, with false and 0 as defaults.
     */
    public final IntegerBuffer allocateIntegerBuffer(long size) {
        return allocateIntegerBuffer(size, false);
    }

    public final IntegerBuffer allocateIntegerBuffer(long size, boolean freeIfUnused) {
        return allocateIntegerBuffer(size, freeIfUnused, 0);
    }


    public final IntegerBuffer allocateIntegerBuffer(Rectangle2 rect) {
        return allocateIntegerBuffer(rect, false, 0);
    }

    public IntegerBuffer allocateIntegerBuffer(Rectangle2 rect, boolean freeIfUnused) {
        return allocateIntegerBuffer(rect, freeIfUnused, 0);
    }

    /**
     * Rectangle-sized integer buffer, registered and rebalanced through createBuffer.
     */
    public IntegerBuffer allocateIntegerBuffer(final Rectangle2 rect, final boolean freeIfUnused, final Integer defaultValue) {
        IntegerBuffer buffer = (IntegerBuffer) createBuffer(new BufferFactory<Integer>() {
            @Override
            public TypedBuffer create() {
                return new IntegerBuffer(ContentDescriptor.create(), MemoryManager.this, rect, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    /**
     * Count-sized integer buffer. The defaultValue is passed to the buffer as given, including
     * null.
     */
    public final IntegerBuffer allocateIntegerBuffer(final long size, final boolean freeIfUnused, final Integer defaultValue) {
        IntegerBuffer buffer = (IntegerBuffer) createBuffer(new BufferFactory<Integer>() {
            @Override
            public TypedBuffer create() {
                return new IntegerBuffer(ContentDescriptor.create(), MemoryManager.this, size, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    /**
     * Rectangle overloads of the typed allocation take the fill value from DefaultValues when none
     * is given.
     */
    public final <T> TypedBuffer<T> allocateTypedBuffer(Class<T> T, Rectangle2 rect) {
        return allocateTypedBuffer(T, rect, false);
    }

    public final <T> TypedBuffer<T> allocateTypedBuffer(final Class<T> T, final Rectangle2 rect, final boolean freeIfUnused) {
        return allocateTypedBuffer(T, rect, freeIfUnused, DefaultValues.defaultValueOf(T));
    }

    /**
     * Unlike the count overload, this one converts to the primitive class inside the factory, so
     * the conversion runs while the root lock is held.
     */
    public final <T> TypedBuffer<T> allocateTypedBuffer(final Class<T> T, final Rectangle2 rect, final boolean freeIfUnused, final T defaultValue) {
        TypedBuffer<T> buffer = createBuffer(new BufferFactory<T>() {
            @Override
            public TypedBuffer<T> create() {
                return new TypedBuffer<>(TypeUtils.toPrimitiveType(T), ContentDescriptor.create(), MemoryManager.this, rect, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    /**
     * Widens the length to long and uses the type's default value.
     */
    public final <T> GenericBuffer<T> allocateObjectBuffer(Class<T> type, int length) {
        return allocateObjectBuffer(type, (long)length, DefaultValues.defaultValueOf(type));
    }

    /**
     * Accepts only types that TypeHelper reports as value types. The long length is narrowed to
     * int on both allocation routes.
     */
    public final <T> GenericBuffer<T> allocateObjectBuffer(Class<T> type, long length, T defaultValue) {
        final Class primitiveType = TypeUtils.toPrimitiveType(type);
        if (!TypeHelper.getTypeInfo(primitiveType).isValueType())
            throw new NotSupportedException("Only value types are supported.");

        GenericBuffer<T> stream;
        if (this.hasMemoryLimit()) {
            stream = createObjectStreamBuffer(primitiveType, (int)length, defaultValue);
        } else {
            try {
                stream = ObjectArrayBuffer.allocate(type, (int)length, defaultValue);
            } catch (OutOfMemoryError e) {
                // Logs a warning before retrying in the stream container, so falling back from a
                // failed heap allocation can be seen in diagnostics.
                Diagnostics.warn(StringUtils.format("Allocated stream collection of {0} with {1} elements", new Object[]{primitiveType.getName(), length}));
                stream = createObjectStreamBuffer(primitiveType, (int)length, defaultValue);
            }
        }
        return stream;
    }

    /**
     * Takes one of three routes. With a limit, storage is always stream-backed. Without one, the
     * allocation guard is asked for length * 4 bytes (1,000,000 ints gives 4,000,000 bytes). If
     * the guard agrees, a heap array is tried with a stream fallback on OutOfMemoryError; if it
     * refuses, storage goes straight to the stream.
     */
    public final IntCollection allocateIntArray(final int length) {
        IntCollection stream;
        if (hasMemoryLimit()) {
            stream = createIntStreamFromContainer(length);
        } else if (RasterFactory.createAllocationGuard(0).canAllocate(length * 4L)) {
            try {
                stream = new IntArrayBuffer(new int[length]);
            } catch (OutOfMemoryError e) {
                Diagnostics.warn(StringUtils.format("Allocated stream collection of integer with {0} elements", new Object[]{length}));
                stream = createIntStreamFromContainer(length);
            }
        } else {
            stream = createIntStreamFromContainer(length);
        }
        return stream;
    }

    /**
     * Same append-at-end pattern as the byte helper: start is the base stream's length before this
     * allocation.
     */
    private IntCollection createIntStreamFromContainer(final long length) {
        IntCollection stream;
        verifyNotDisposed();
        if (this.streamContainer == null)
            this.streamContainer = new StreamContainerFactory(ColorConverter.getStreamSource(), true).getStreamContainer();
        BaseStream base = this.streamContainer.getBaseStream();
        long start = base.getLength();
        base.setPosition(start);
        stream = new StreamIntegerList((int)length, base, start);
        return stream;
    }

    public final FloatBuffer allocateFloatBuffer(long size) {
        return allocateFloatBuffer(size, false);
    }

    public final FloatBuffer allocateFloatBuffer(long size, boolean freeIfUnused) {
        return allocateFloatBuffer(size, freeIfUnused, 0);
    }

    /**
     * Float overloads follow the same factory pattern as the integer and short ones.
     */
    public final FloatBuffer allocateFloatBuffer(final long size, final boolean freeIfUnused, final float defaultValue) {
        FloatBuffer buffer = (FloatBuffer) createBuffer(new BufferFactory<Float>() {
            @Override
            public TypedBuffer create() {
                return new FloatBuffer(ContentDescriptor.create(), MemoryManager.this, size, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    public final FloatBuffer allocateFloatBuffer(Rectangle2 rect) {
        return allocateFloatBuffer(rect, false);
    }

    public final FloatBuffer allocateFloatBuffer(Rectangle2 rect, boolean freeIfUnused) {
        // Boxes the zero default because the three-argument rectangle overload takes a Float.
        return allocateFloatBuffer(rect, freeIfUnused, Float.valueOf(0.0F));
    }

    public final FloatBuffer allocateFloatBuffer(final Rectangle2 rect, final boolean freeIfUnused, final Float defaultValue) {
        FloatBuffer buffer = (FloatBuffer) createBuffer(new BufferFactory<Float>() {
            @Override
            public TypedBuffer create() {
                return new FloatBuffer(ContentDescriptor.create(), MemoryManager.this, rect, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    /**
     * Same three-route choice as allocateIntArray, with four bytes per float in the guard check.
     */
    public final FloatCollection allocateFloatArray(final int length) {
        FloatCollection stream;
        if (hasMemoryLimit()) {
            stream = createFloatStreamFromContainer(length);
        } else if (RasterFactory.createAllocationGuard(0).canAllocate(length * 4L)) {
            try {
                stream = new FloatArrayBuffer(new float[length]);
            } catch (OutOfMemoryError e) {
                Diagnostics.warn(StringUtils.format("Allocated stream collection of float with {0} elements", new Object[]{length}));
                stream = createFloatStreamFromContainer(length);
            }
        } else {
            stream = createFloatStreamFromContainer(length);
        }
        return stream;
    }

    /**
     * Of the stream helpers, only this one calls setLength on a newly created container, passing
     * the element count. It then reads the base stream's length as the start offset, as the others
     * do.
     */
    private FloatCollection createFloatStreamFromContainer(final long length) {
        FloatCollection stream;
        verifyNotDisposed();
        if (this.streamContainer == null) {
            this.streamContainer = new StreamContainerFactory(ColorConverter.getStreamSource(), true).getStreamContainer();
            this.streamContainer.setLength(length);
        }
        BaseStream base = this.streamContainer.getBaseStream();
        long start = base.getLength();
        base.setPosition(start);
        stream = new StreamFloatList((int)length, base, start);
        return stream;
    }

    /**
     * Copies the whole source, from offset 0 for getLongCount elements.
     */
    public final BitReader copyByteCollection(BitReader collection) {
        return copyByteCollection(collection, 0, collection.getLongCount());
    }

    /**
     * Checks are made in order: null source, negative offset, negative count. The heap copy is
     * tried only with no limit and a count of at most Integer.MAX_VALUE. A count of 3,000,000,000
     * skips the heap and goes straight to a stream copy.
     */
    public final BitReader copyByteCollection(final BitReader collection, final long offset, final long count) {
        if (collection == null) {
            throw new ArgumentNullException(PARAM_COLLECTION, ERR_SOURCE_NULL);
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException(PARAM_OFFSET, ERR_OFFSET_BOUND);
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException(PARAM_COUNT, ERR_COUNT_NEGATIVE);
        }
        if (!this.hasMemoryLimit() && (count <= Integer.MAX_VALUE)) {
            try {
                ByteArrayBuffer dest = new ByteArrayBuffer(new byte[(int) count]);
                BufferCopier.copy(collection, offset, dest, 0, count);
                return dest;
            } catch (NegativeArraySizeException ex) {
                Diagnostics.warn(StringUtils.format("Allocated stream collection of byte with {0} elements (copying)", new Object[]{collection.getLongCount()}));
                return copyBytesToStream(collection, offset, count);
            } catch (OutOfMemoryError err) {
                Diagnostics.warn(StringUtils.format("Allocated stream collection of byte with {0} elements (copying)", new Object[]{collection.getLongCount()}));
                return copyBytesToStream(collection, offset, count);
            }
        } else {
            return copyBytesToStream(collection, offset, count);
        }
    }

    /**
     * Unlike the allocate helpers, the stream buffer is built from a source range, so the data is
     * copied into the new region at the end of the container.
     */
    private BitReader copyBytesToStream(final BitReader collection, final long offset, final long count) {
        BitReader stream;
        verifyNotDisposed();
        if (this.streamContainer == null)
            this.streamContainer = new StreamContainerFactory(ColorConverter.getStreamSource(), true).getStreamContainer();
        BaseStream base = this.streamContainer.getBaseStream();
        long start = base.getLength();
        base.setPosition(start);
        stream = new ByteStreamBuffer(
                collection,
                offset,
                count,
                base,
                start);
        return stream;
    }

    /**
     * Checks the value type before the null source, so an unsupported type is reported even when
     * collection is null.
     */
    public final <T> GenericBuffer<T> allocateObjectBuffer(Class<?> type, GenericBuffer<T> collection, int offset, int count) {
        GenericBuffer<T> stream;
        final Class primitiveType = TypeUtils.toPrimitiveType(type);
        if (!TypeHelper.getTypeInfo(primitiveType).isValueType())
            throw new NotSupportedException("Only value types are supported.");
        else if (collection == null) {
            throw new ArgumentNullException(PARAM_COLLECTION, ERR_SOURCE_NULL);
        } else if (offset < 0) {
            throw new ArgumentOutOfRangeException(PARAM_OFFSET, ERR_OFFSET_BOUND);
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException(PARAM_COUNT, ERR_COUNT_NEGATIVE);
        }
        if (this.hasMemoryLimit()) {
            stream = copyObjectToStream(primitiveType, collection, offset, count);
        } else {
            try {
                // Heap route: allocates count elements and copies the range in. On
                // OutOfMemoryError the same range is copied into the stream container instead.
                ObjectArrayBuffer<T> dest = ObjectArrayBuffer.allocate(primitiveType, count);
                GenericCopier.copy(collection, offset, dest, 0, count);
                stream = dest;
            } catch (OutOfMemoryError err) {
                Diagnostics.warn(StringUtils.format("Allocated stream collection of {0} with {1} elements (copying)", new Object[]{primitiveType.getName(), collection.getCount()}));
                stream = copyObjectToStream(primitiveType, collection, offset, count);
            }
        }
        return stream;
    }

    /**
     * Short overloads use false and (short) 0 as defaults.
     */
    public final ShortBuffer allocateShortBuffer(long size) {
        return allocateShortBuffer(size, false);
    }

    public final ShortBuffer allocateShortBuffer(long size, boolean freeIfUnused) {
        return allocateShortBuffer(size, freeIfUnused, (short) 0);
    }

    public final ShortBuffer allocateShortBuffer(final long size, final boolean freeIfUnused, final short defaultValue) {
        ShortBuffer buffer = (ShortBuffer) createBuffer(new BufferFactory<Short>() {
            @Override
            public TypedBuffer create() {
                return new ShortBuffer(ContentDescriptor.create(), MemoryManager.this, size, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    public final ShortBuffer allocateShortBuffer(Rectangle2 rect) {
        // Passes a clone of the rectangle. Only the three-argument overload keeps the caller's
        // instance, which the factory captures.
        return allocateShortBuffer(rect.Clone(), false);
    }

    public final ShortBuffer allocateShortBuffer(Rectangle2 rect, boolean freeIfUnused) {
        return allocateShortBuffer(rect.Clone(), freeIfUnused, (short) 0);
    }

    /**
     * Rectangle-sized short buffer, registered through createBuffer.
     */
    public final ShortBuffer allocateShortBuffer(final Rectangle2 rect, final boolean freeIfUnused, final short defaultValue) {
        ShortBuffer buffer = (ShortBuffer) createBuffer(new BufferFactory<Short>() {
            @Override
            public TypedBuffer create() {
                return new ShortBuffer(ContentDescriptor.create(), MemoryManager.this, rect, freeIfUnused, defaultValue);
            }
        });
        return buffer;
    }

    /**
     * Copies the whole source line using its int count.
     */
    public final ScanLine copyShortCollection(ScanLine collection) {
        return copyShortCollection(collection, 0, collection.getCount());
    }

    /**
     * Validation matches copyByteCollection. Since count is an int, no Integer.MAX_VALUE guard is
     * needed before the heap array is created.
     */
    public final ScanLine copyShortCollection(final ScanLine collection, final int offset, final int count) {
        ScanLine stream;

        if (collection == null) {
            throw new ArgumentNullException(PARAM_COLLECTION, ERR_SOURCE_NULL);
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException(PARAM_OFFSET, ERR_OFFSET_BOUND);
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException(PARAM_COUNT, ERR_COUNT_NEGATIVE);
        }
        if (this.hasMemoryLimit()) {
            stream = copyShortsToStream(collection, offset, count);
        } else {
            try {
                ShortArrayBuffer dest = new ShortArrayBuffer(new short[count]);
                ShortBuffer.copy(collection, offset, dest, 0, count);
                return dest;
            } catch (OutOfMemoryError err) {
                Diagnostics.warn(StringUtils.format("Allocated stream collection of short with {0} elements (copying)", new Object[]{collection.getCount()}));
                stream = copyShortsToStream(collection, offset, count);
            }
        }
        return stream;
    }

    /**
     * Copies the requested source range into a new region at the current end of the container's
     * base stream.
     */
    private ScanLine copyShortsToStream(ScanLine collection, int using_offset, int using_count) {
        ScanLine stream;
        verifyNotDisposed();
        if (this.streamContainer == null)
            this.streamContainer = new StreamContainerFactory(ColorConverter.getStreamSource(), true).getStreamContainer();
        BaseStream base = this.streamContainer.getBaseStream();
        long start = base.getLength();
        base.setPosition(start);
        stream = new StreamShortList(collection,
                                     using_offset,
                                     using_count,
                                     base,
                                     start);
        return stream;
    }

    /**
     * Static, so it ignores every scope limit. A length above Integer.MAX_VALUE throws
     * OutOfMemoryError on purpose, so that the same catch routes it to a disk-backed
     * LargeDoubleArray. For example, a length of 3,000,000,000 never tries a heap array.
     */
    public static DoubleCollection allocateDoubleArray(final long length) {
        DoubleCollection buffer;
        try {
            if (length > Integer.MAX_VALUE) throw new OutOfMemoryError();
            buffer = new DoubleArrayBuffer(new double[(int) length]);
        } catch (OutOfMemoryError err) {
            LargeDoubleArray ldArray = new LargeDoubleArray(length);
            ldArray.setDiskBacked(true);
            buffer = ldArray;
        }
        return buffer;
    }

    /**
     * Routes oversized or failed allocations in the same way as allocateDoubleArray.
     */
    public static DoubleCollection allocateFilledDoubleArray(final long length, final double value) {
        DoubleCollection buffer;
        try {
            if (length > Integer.MAX_VALUE) throw new OutOfMemoryError();
            double[] arr = new double[(int) length];
            // Skips the fill for zero because a new Java array is already zero-initialised.
            if (value != 0.0f) Arrays.fill(arr, value);
            buffer = new DoubleArrayBuffer(arr);
        } catch (OutOfMemoryError err) {
            // The fill value is handed to the large array so that its elements start with the same
            // value.
            LargeDoubleArray ldArray = new LargeDoubleArray(length, value);
            ldArray.setDiskBacked(true);
            buffer = ldArray;
        }
        return buffer;
    }

    /**
     * Returns count unchanged when the processor has no budget, meaning no limit. Otherwise it
     * halves the count until it fits. For example, with 4-byte elements, count 1000 and a budget
     * of 1000 bytes: 4000 > 1000 gives 500, 2000 > 1000 gives 250, and 1000 fits, so the result is
     * 250. If even one element is too big, the processor is released and 0 is returned.
     */
    public final <T> long fitCountToMemory(Class<T> T, long count, Object memoryProcessor) {
        long countFitInMemLimit;
        // As a side effect, the first call for a processor registers a budget buffer and
        // rebalances the tree.
        long memSize = getProcessorMemory(memoryProcessor);
        if (memSize == 0)
            return count;
        int steppedBack = PrimitiveSize.sizeOf(T);
        countFitInMemLimit = count;
        // Halve the count until it fits; give up once a single element no longer fits
        while (countFitInMemLimit * steppedBack > memSize) {
            if (countFitInMemLimit <= 1) {
                releaseProcessor(memoryProcessor);
                return 0;
            }
            countFitInMemLimit /= 2;
        }
        return countFitInMemLimit;
    }

    /**
     * Converts the element type to a byte size and delegates.
     */
    public Rectangle2 fitRectangleToMemory(Class<?> t, Rectangle2 rect, Object memoryProcessor) {
        return fitRectangleToMemory(PrimitiveSize.sizeOf(t), rect, memoryProcessor);
    }

    /**
     * Shrinks height first and width only once height is 1; left and top are kept. For example,
     * 100x100 with 4-byte elements and a 10,000-byte budget: 40,000 gives h=50, 20,000 gives h=25,
     * and 10,000 fits, so the result is 100x25. If even 1x1 is too big, the processor is released
     * and an empty rectangle is returned.
     */
    public Rectangle2 fitRectangleToMemory(int objectSize, Rectangle2 rect, Object memoryProcessor) {
        long free = getProcessorMemory(memoryProcessor);
        if (free == 0)
            return rect;

        int w = rect.getWidth();
        int h = rect.getHeight();

        while (((long) w) * h * objectSize > free) {
            if (h > 1) {
                h /= 2;
            } else if (w > 1) {
                w /= 2;
            } else {
                releaseProcessor(memoryProcessor);
                return Rectangle2.getEmpty();
            }
        }
        return new Rectangle2(rect.getLeft(), rect.getTop(), w, h);
    }

    /**
     * Returns 0 when no effective limit exists, and callers read that as unlimited. A processor
     * seen for the first time gets a budget buffer, and the root is rebalanced so the buffer
     * receives its share before its size is read. If that rebalance throws OutOfMemoryException,
     * the new buffer is disposed and the exception is rethrown.
     */
    public final long getProcessorMemory(Object memoryProcessor) {
        if (memoryProcessor == null)
            throw new ArgumentNullException("memoryProcessor");
        else if (this.getEffectiveMemoryLimit() <= 0)
            return 0;
        long count = 0;
        synchronized (sharedInstance) {
            MemoryBuffer buffer = this.processorBuffers.get(memoryProcessor);
            if (buffer != null) {
                count = buffer.getSize();
            } else {
                buffer = new ProcessorBuffer(ContentDescriptor.create(), this);
                this.processorBuffers.put(memoryProcessor, buffer);
                try {
                    sharedInstance.rebalance();
                    count = buffer.getSize();
                } catch (OutOfMemoryException e) {
                    buffer.dispose();
                    throw e;
                }
            }
        }
        return count;
    }

    /**
     * Does nothing for a processor that is not registered. Otherwise it removes the budget and
     * rebalances, so the freed share goes back to the remaining buffers.
     */
    public final void releaseProcessor(Object memoryProcessor) {
        if (memoryProcessor == null)
            throw new ArgumentNullException("memoryProcessor");

        synchronized (sharedInstance) {
            if (!this.processorBuffers.containsKey(memoryProcessor))
                return;
            this.processorBuffers.remove(memoryProcessor);
            synchronized (sharedInstance) {
                sharedInstance.rebalance();
            }
        }
    }

    /**
     * Walks up to the root, taking the tightest positive limit. Parent 512 with own 0 gives 512,
     * parent 512 with own 256 gives 256, and a root of 0 with own 100 gives 100.
     */
    public final int getEffectiveMemoryLimit() {
        int limit;
        if (this.parent == null)
            limit = this.memoryLimit;
        else {
            limit = minLimit(this.parent.getEffectiveMemoryLimit(), this.memoryLimit);
        }
        return limit;
    }

    /**
     * Prints this scope, then each child scope that is not disposed, recursively. Each child's
     * text starts on a new line after a tab.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(StringUtils.format("Scope memory limit: {0} Mb, number of own buffers: {1}", new Object[]{this.getEffectiveMemoryLimit(), this.buffers.size()}));
        Iterator iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryManager scope = (MemoryManager) iterator.next();
                if (!scope.getDisposed())
                    buf.append("\n\t").append(scope);
            }
        } finally {
            // The iterator is disposed only if it implements the library's Disposable type. The
            // same guard follows every childScopes or buffers walk below.
            if (TypeHelper.isInstance(iterator, com.belvovio.signature.internal.c.a.pd.internal.system.Disposable.class)) {
                ((com.belvovio.signature.internal.c.a.pd.internal.system.Disposable) iterator).dispose();
            }
        }
        return buf.toString();
    }

    /**
     * Searches this scope's typed buffers, then its processor budgets matched by scope key, then
     * child scopes recursively. Removing a typed buffer or a child's match triggers a rebalance.
     * Removing a processor budget returns without one. Returns false when the key is found nowhere
     * in the subtree.
     */
    public final boolean tryDisposeScope(ContentDescriptor scopeKey) {
        synchronized (sharedInstance) {
            if (this.buffers.remove(scopeKey)) {
                sharedInstance.rebalance();
                return true;
            } else {
                Object match = null;
                for (Map.Entry<Object, MemoryBuffer> item : this.processorBuffers) {
                    if (item.getValue().getScopeKey().equals(scopeKey)) {
                        match = item.getKey();
                        break;
                    }
                }
                if (match != null)
                    return this.processorBuffers.remove(match);

                Iterator iterator = this.childScopes.values().iterator();
                while (iterator.hasNext()) {
                    MemoryManager scope = (MemoryManager) iterator.next();
                    if (scope.tryDisposeScope(scopeKey)) {
                        sharedInstance.rebalance();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Free fraction = (max - total + free) / max. With a max of 1000 MB, 900 MB total and 100 MB
     * free, this is 200 / 1000 = 0.2, which is below 0.3, so a collection is requested. This
     * happens only when a limit is in effect.
     */
    public final void freeIfLowMemory() {
        Runtime runtime = Runtime.getRuntime();
        double freePercents = ((double) runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / (runtime.maxMemory());
        if (freePercents < 0.3 && getEffectiveMemoryLimit() > 0)
            GarbageCollector.collect();
    }

    /**
     * Disposes the stream container first, then every child scope, then every owned buffer, and
     * finally the base class resources.
     */
    @Override
    protected void releaseManagedResources() {
        if (this.streamContainer != null)
            this.streamContainer.dispose();

        Iterator scopeIterator = this.childScopes.values().iterator();

        try {
            while (scopeIterator.hasNext()) {
                MemoryManager scope = (MemoryManager) scopeIterator.next();
                scope.dispose();
            }
        } finally {
            if (TypeHelper.isInstance(scopeIterator, com.belvovio.signature.internal.c.a.pd.internal.system.Disposable.class)) {
                ((com.belvovio.signature.internal.c.a.pd.internal.system.Disposable) scopeIterator).dispose();
            }
        }

        Iterator bufferIterator = this.buffers.values().iterator();

        try {
            while (bufferIterator.hasNext()) {
                MemoryBuffer buffer = (MemoryBuffer) bufferIterator.next();
                buffer.dispose();
            }
        } finally {
            if (TypeHelper.isInstance(bufferIterator, com.belvovio.signature.internal.c.a.pd.internal.system.Disposable.class)) {
                ((com.belvovio.signature.internal.c.a.pd.internal.system.Disposable) bufferIterator).dispose();
            }
        }

        super.releaseManagedResources();
    }

    /**
     * The root is skipped entirely. For other scopes the atomic swap makes sure that detaching
     * from the parent and disposing buffers run once, even on repeated or concurrent calls. A
     * non-root scope always has a parent because it came from createChildScope.
     */
    @Override
    protected void releaseUnmanagedResources() {
        if (!this.scopeKey.equals(MemoryManager.sharedInstance.scopeKey)) {
            if (this.disposeState.getAndSet(STATE_DISPOSED) == STATE_ACTIVE) {
                this.parent.removeChildScope(this);
                this.disposeAllBuffers();
            }
            super.releaseUnmanagedResources();
        }
    }

    /**
     * Builds, registers and rebalances under the root lock, so no rebalance ever sees a half-built
     * buffer. If the rebalance throws OutOfMemoryError, the new buffer is disposed and the error
     * is rethrown to the caller.
     */
    private <T> TypedBuffer<T> createBuffer(BufferFactory<T> factory) {
        TypedBuffer<T> buffer;
        synchronized (sharedInstance) {
            buffer = factory.create();
            this.buffers.put(buffer.getScopeKey(), buffer);
            try {
                sharedInstance.rebalance();
            } catch (OutOfMemoryError e) {
                buffer.dispose();
                throw e;
            }
        }
        return buffer;
    }

    /**
     * Called from a child's disposal. Rebalancing afterwards returns that child's share to the
     * rest of the tree.
     */
    private void removeChildScope(MemoryManager scope) {
        synchronized (MemoryManager.sharedInstance) {
            this.childScopes.remove(scope.scopeKey);
            MemoryManager.sharedInstance.rebalance();
        }
    }

    /**
     * Disposes this scope's buffers, then clears the buffer map. It then recurses into child
     * scopes and clears the child map, all under the root lock.
     */
    private void disposeAllBuffers() {
        synchronized (MemoryManager.sharedInstance) {
            for (MemoryBuffer e : this.buffers.values()) {
                this.buffers.remove(e.getScopeKey());
                e.dispose();
            }
            this.buffers.clear();
            for (MemoryManager e : this.childScopes.values()) {
                e.disposeAllBuffers();
            }
            this.childScopes.clear();
        }
    }

    /**
     * The function whose root rebalance looks for. A scope holding any buffer adds its limit in
     * bytes times the multiplier. Each child adds its own sum, using the tighter of the parent
     * limit and its own limit. For example, with limit 100 and multiplier 2, a scope with buffers
     * adds 2 * 104,857,600.
     */
    private double sumScopeWeight(double multiplier, int parentLimit) {
        double sum = 0.0f;
        if (getBufferCount() > 0)
            sum = MathUtils.multiply(megabytesToBytes(parentLimit), multiplier);
        Iterator iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryManager scope = (MemoryManager) iterator.next();
                int childLimit = minLimit(parentLimit, scope.memoryLimit);
                sum += scope.sumScopeWeight(multiplier, childLimit);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, com.belvovio.signature.internal.c.a.pd.internal.system.Disposable.class)) {
                ((com.belvovio.signature.internal.c.a.pd.internal.system.Disposable) iterator).dispose();
            }
        }
        return sum;
    }

    /**
     * A buffer with negative weight counts as a weight of 1. With multiplier 2 and weights 100 and
     * -1, the sum is 200 + 2 = 202.
     */
    private double sumBufferWeight(double multiplier) {
        double sum = 0.0f;
        Iterator iterator = this.buffers.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryBuffer mb = (MemoryBuffer) iterator.next();
                long weight = mb.getWeight();
                if (weight < 0) {
                    sum += multiplier;
                } else {
                    sum += MathUtils.multiply(weight, multiplier);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, com.belvovio.signature.internal.c.a.pd.internal.system.Disposable.class)) {
                ((com.belvovio.signature.internal.c.a.pd.internal.system.Disposable) iterator).dispose();
            }
        }
        return sum;
    }

    /**
     * Clamps the incoming byte limit with this scope's own limit, converted to bytes. For example,
     * 1 GiB incoming with an own limit of 256 gives 268,435,456. If the scope holds any buffer,
     * every own and processor buffer receives the same computed byte limit. Children then receive
     * the clamped value.
     */
    private void redistributeLimit(long parentLimitBytes) {
        long l = minLimit(parentLimitBytes, megabytesToBytes(this.memoryLimit));
        if (this.getBufferCount() > 0) {
            applyBufferLimit(TypeHelper.toLong(computeRedistributedLimit(l)));
        }
        Iterator iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryManager s = (MemoryManager) iterator.next();
                s.redistributeLimit(l);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, com.belvovio.signature.internal.c.a.pd.internal.system.Disposable.class)) {
                ((com.belvovio.signature.internal.c.a.pd.internal.system.Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Uses RootFinder to pick the multiplier x for which sumBufferWeight(x) matches l under the
     * bounds given. If the search yields NaN, x falls back to l, and it throws when the weights at
     * l already exceed l. The result becomes the per-buffer byte limit.
     */
    private double computeRedistributedLimit(long l) {
        double x = RootFinder.findRoot(new RootFinder.RootFunction() {
            @Override
            public double evaluate(double x) {
                return MemoryManager.this.sumBufferWeight(x);
            }
        }, 10.0f, l, l, 10.0f);
        if (DoubleParser.isNaN(x)) {
            x = l;
            if (this.sumBufferWeight(x) > l) {
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception(StringUtils.format("Error in the redistribution of memory between buffers.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", new Object[]{l, this}));
            }
        }
        return x;
    }

    /**
     * Entry point, always called on sharedInstance. A parent limit of 0 means no outer cap, so the
     * root's own limit decides.
     */
    private void rebalance() {
        rebalance(0);
    }

    /**
     * The one-element array lets the anonymous root function read the limit. With no limit or no
     * own buffers, this scope's buffers are set to 0 and each child is rebalanced with this limit.
     * Otherwise a multiplier is solved over sumScopeWeight, and the subtree is redistributed from
     * it rather than rebalanced.
     */
    private void rebalance(final int parentLimit) {
        final int[] limit = {minLimit(this.memoryLimit, parentLimit)};
        if (limit[0] <= 0 || this.getBufferCount() == 0) {
            this.applyBufferLimit(0L);
            Iterator iterator = this.childScopes.values().iterator();
            try {
                while (iterator.hasNext()) {
                    ((MemoryManager) iterator.next()).rebalance(limit[0]);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, com.belvovio.signature.internal.c.a.pd.internal.system.Disposable.class)) {
                    ((com.belvovio.signature.internal.c.a.pd.internal.system.Disposable) iterator).dispose();
                }
            }
        } else {
            // Target total in bytes, for example 512 MB becomes 536,870,912.
            long l = MemoryManager.megabytesToBytes(limit[0]);
            double x = RootFinder.findRoot(new RootFinder.RootFunction() {
                @Override
                public double evaluate(double x) {
                    return MemoryManager.this.sumScopeWeight(x, limit[0]);
                }
            }, 10.0f, megabytesToBytes(MemoryManager.MAX_LIMIT_MB), l, 10.0f);
            // If the search yields NaN, it falls back to the 64 GiB bound and fails only when the
            // weighted sum still exceeds the target.
            if (DoubleParser.isNaN(x)) {
                x = megabytesToBytes(MemoryManager.MAX_LIMIT_MB);
                if (this.sumScopeWeight(x, limit[0]) > l)
                    throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception(StringUtils.format("Error in the redistribution of memory.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", new Object[]{limit[0], this}));
            }
            this.redistributeLimit(TypeHelper.toLong(x));
            // Trims both maps only after a successful redistribution.
            clearBufferPools();
        }
    }

    /**
     * Disposed buffers are skipped. A limit of 0 is what rebalance applies when no limit is in
     * effect.
     */
    private void applyBufferLimit(long bytesLimit) {
        for (MemoryBuffer b : this.buffers.values()) {
            if (!b.getDisposed()) {
                b.applyLimit(bytesLimit);
            }
        }
        for (MemoryBuffer b : this.processorBuffers.values()) {
            if (!b.getDisposed()) {
                b.applyLimit(bytesLimit);
            }
        }
    }

    /**
     * Applies the maps' own trim step after a rebalance.
     */
    private void clearBufferPools() {
        this.buffers.trim();
        this.childScopes.trim();
    }

    /**
     * Stream-backed value buffer filled with the default, placed in a new region at the current
     * end of the base stream.
     */
    private <T> GenericBuffer<T> createObjectStreamBuffer(Class<T> t, int finalLength, final T using_defaultValue) {
        GenericBuffer stream;
        verifyNotDisposed();
        if (this.streamContainer == null)
            this.streamContainer = new StreamContainerFactory(ColorConverter.getStreamSource(), true).getStreamContainer();
        BaseStream base = this.streamContainer.getBaseStream();
        long start = base.getLength();
        base.setPosition(start);
        stream = new ValueBuffer(
                t,
                finalLength,
                using_defaultValue,
                base,
                start);
        return stream;
    }

    /**
     * Stream-backed copy of a source range, appended in the same way as the other stream helpers.
     */
    private <T> GenericBuffer<T> copyObjectToStream(Class<T> t, GenericBuffer<T> collection, final int offset, final int using_count) {
        GenericBuffer stream;
        verifyNotDisposed();
        if (this.streamContainer == null)
            this.streamContainer = new StreamContainerFactory(ColorConverter.getStreamSource(), true).getStreamContainer();
        BaseStream base = this.streamContainer.getBaseStream();
        long start = base.getLength();
        base.setPosition(start);
        stream = new ValueBuffer(
                t,
                collection, offset, using_count,
                base,
                start);
        return stream;
    }

    /**
     * Notifies this scope's listeners with its own effective limit, then repeats the call down
     * every child scope, since a parent's limit change can change what each descendant sees.
     */
    private void notifyMemoryChanged() {
        if (this.memoryChangedEvent != null) {
            this.memoryChangedEvent.onChanged(this, new MemoryChangeEventArgs(getEffectiveMemoryLimit()));
        }
        Iterator iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryManager s = (MemoryManager) iterator.next();
                s.notifyMemoryChanged();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, com.belvovio.signature.internal.c.a.pd.internal.system.Disposable.class)) {
                ((com.belvovio.signature.internal.c.a.pd.internal.system.Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Lets each allocation overload postpone building its buffer until createBuffer holds the root
     * lock.
     */
    private interface BufferFactory<T> {
        TypedBuffer<T> create();
    }

    /**
     * Fans one event out to every live listener while holding the list lock, so adding or removing
     * listeners cannot interleave with a broadcast. Collected references are skipped but stay in
     * the list.
     */
    static class ListenerBroadcaster extends ChangeListener<MemoryChangeEventArgs> {
        final List<WeakReference<ChangeListener<MemoryChangeEventArgs>>> listeners;

        ListenerBroadcaster(List<WeakReference<ChangeListener<MemoryChangeEventArgs>>> _listeners) {
            this.listeners = _listeners;
        }

        @Override
        public void onChanged(Object sender, MemoryChangeEventArgs memoryChangeEventArgs) {
            synchronized (listeners) {
                for (WeakReference<ChangeListener<MemoryChangeEventArgs>> weakRef : listeners) {
                    ChangeListener<MemoryChangeEventArgs> listener = weakRef.get();
                    if (listener != null) listener.onChanged(sender, memoryChangeEventArgs);
                }
            }
        }
    }
}
