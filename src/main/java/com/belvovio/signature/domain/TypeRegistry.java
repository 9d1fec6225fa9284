/*
 * Holds the process-wide Type-to-object dictionary and the lock that InstanceRegistry uses. Both
 * are created once in the static initializer and shared by every subclass, so all registries see
 * one cache.
 */
package com.belvovio.signature.domain;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Type;

class TypeRegistry {
    private static Dictionary<Type, Object> typeCache;

    protected static Dictionary<Type, Object> getTypeCache() {
        return typeCache;
    }

    private static void setTypeCache(Dictionary<Type, Object> value) {
        typeCache = value;
    }

    private static Object lock;

    protected static Object getLock() {
        return lock;
    }

    private static void setLock(Object value) {
        lock = value;
    }

    static {
        setTypeCache(new Dictionary<Type, Object>());
        setLock(new Object());
    }

    protected TypeRegistry() {
    }
}
