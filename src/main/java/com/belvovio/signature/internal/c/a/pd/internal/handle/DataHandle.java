/*
 * Wraps an object, typically a primitive array, as a handle made of an integer registry key and an
 * offset. wrap and wrapAt register the object in HandleRegistry and let HandleFactory choose the
 * subclass by the object's runtime type. toPacked and fromPacked carry the key and offset in one
 * long and rebuild the handle by looking the key up in the registry again. After release the
 * registry no longer holds that key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.handle;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

public abstract class DataHandle {
    private Object data;
    private final int key;
    private final int offset;

    protected DataHandle(Object data, int key, int offset){
        this.data = data;
        this.key = key;
        this.offset = offset;
    }

    public Object getData(){
        return this.data;
    }

    public int getKey(){
        return this.key;
    }

    public int getOffset(){
        return this.offset;
    }

    public abstract long getSize();

    public long toPacked(){
        return pack(getKey(), getOffset());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DataHandle dataHandle = (DataHandle) obj;
        // Equality compares the offset and the identity of the wrapped object only; the key takes
        // no part, and hashCode follows the same two values.
        return offset == dataHandle.offset &&
                (data == null ? dataHandle.data == null : data == dataHandle.data);
    }

    @Override
    public int hashCode() {
        return 31 * offset + System.identityHashCode(data);
    }

    public static long pack(int key, int offset){
        // The key fills the high 32 bits and the offset the low 32, so pack(3, 5) gives
        // 0x0000000300000005, and fromPacked splits that back into key 3 and offset 5.
        return ((long)key << 32) | (long)offset;
    }

    public static DataHandle fromPacked(long value){
        int key = (int) (value >> 32);
        return HandleFactory.create(HandleRegistry.get(key), key, (int) value);
    }

    public static final DataHandle EMPTY = wrap(null);

    public static DataHandle wrap(Object data){
        return wrapAt(data, 0);
    }

    public static DataHandle wrapAt(Object data, int offset){
        int key;
        if(null != data){
            key = HandleRegistry.register(data);
        }else{
            key = 0;
        }
        return HandleFactory.create(data, key, offset);
    }

    public NativeHandle openReader(){
        return new NativeHandle(this);
    }

    public void release(){
        HandleRegistry.remove(key);
    }
}
