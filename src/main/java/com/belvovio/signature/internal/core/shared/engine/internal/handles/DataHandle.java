/*
 * Wraps an object together with an integer registry key and an offset, so the pair can travel as a
 * single long and be rebuilt later. wrap registers the object with HandleRegistry and asks
 * HandleFactory for the subclass that matches its type. unpack reverses pack by looking the key up
 * again. After release removes the key, unpacking the same long yields a NullHandle, because the
 * lookup then finds nothing.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

import com.belvovio.signature.internal.arrayutil.Handle;

public abstract class DataHandle {
    private final Object data;
    private final int key;
    private final int offset;

    /**
     * wrap(null) skips registration and uses key 0, so this is a NullHandle with key and offset
     * both 0.
     */
    public static final DataHandle NULL_REF = DataHandle.wrap(null);

    protected DataHandle(Object data, int key, int offset) {
        this.data = data;
        this.key = key;
        this.offset = offset;
    }

    public Object getData() {
        return data;
    }

    public int getKey() {
        return key;
    }

    public int getOffset() {
        return offset;
    }

    public long asLong() {
        return pack(getKey(), getOffset());
    }

    public abstract long byteSize();

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        DataHandle that = (DataHandle) o;
        // Keys are not compared, so two handles of the same class over the same object instance
        // with equal offsets are equal whatever their keys.
        return this.offset == that.offset
                && (data == null ? that.data == null : data == that.data);
    }

    @Override
    public int hashCode() {
        return 31 * this.offset + System.identityHashCode(this.data);

    }

    // Key goes into the high 32 bits, offset into the low 32 bits.
    public static long pack(int key, int offset) {
        // Example: pack(5, 12) puts 5 in the upper half and 12 in the lower half, giving
        // 21474836492.
        long result = (long) key << 32;
        result |= offset;
        return result;
    }

    public static DataHandle unpack(long src) {
        // The arithmetic shift recovers the key, and the int cast below keeps the low 32 bits as
        // the offset; a collected or released key makes lookup return null, which gives a
        // NullHandle.
        int key = (int) (src >> 32);
        Object data = HandleRegistry.lookup(key);
        return HandleFactory.create(data, key, (int) src);
    }

    public static DataHandle wrap(Object data) {
        return wrap(data, 0);
    }

    public static DataHandle wrap(Object data, int offset) {
        int key = data != null ? HandleRegistry.register(data) : 0;
        return HandleFactory.create(data, key, offset);
    }

    public Handle toStream() {
        return new Handle(this);
    }

    public void release() {
        HandleRegistry.unregister(getKey());
    }
}
