/*
 * Resolves and caches an ElementAccessor per class for StreamArray. Only value types pass the
 * first check; byte, int, float and double, boxed or primitive, each get an accessor, and any
 * other type fails.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.LockedMap;

public final class ElementAccessors {
    /**
     * Shared by all callers and keyed by the class object, so int.class and Integer.class are
     * cached as separate entries.
     */
    public static final LockedMap<Class, ElementAccessor> cache = new LockedMap();

    private ElementAccessors() {
    }

    public static <T> ElementAccessor<T> forType(Class<T> type) {
        if (!TypeHelper.typeOf(type).isValueType()) {
            throw new NotSupportedException("Only value types are supported.");
        } else {
            // On a hit the cached accessor is returned without building a new one.
            ElementAccessor accessor = (ElementAccessor)cache.lookup(type);
            if (accessor != null) {
                return accessor;
            } else {
                if (type != Byte.TYPE && type != Byte.class) {
                    if (type != Integer.TYPE && type != Integer.class) {
                        if (type != Float.TYPE && type != Float.class) {
                            if (type != Double.TYPE && type != Double.class) {
                                // Other types that pass the value-type check, such as short or
                                // long, end here.
                                throw new FrameworkException("Unsupported " + " StreamObjAccessor!!!!");
                            }

                            accessor = new DoubleStreamArray();
                        } else {
                            accessor = new FloatStreamArray();
                        }
                    } else {
                        accessor = new Int32Accessor();
                    }
                } else {
                    accessor = new ByteStreamArray();
                }

                // The accessor built by this call is returned whatever tryPut does, so concurrent
                // first calls for one type may each hand out their own instance.
                cache.tryPut(type, accessor);
                return (ElementAccessor<T>)accessor;
            }
        }
    }
}
