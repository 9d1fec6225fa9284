/*
 * Computes, caches and compares against per-class default values. getOrCreate checks the shared
 * LockedMap first. On a miss, createInstance returns TypeHelper.createDefault for value-type-like
 * types and null otherwise, and the result is stored. Both isInstanceOf overloads return whether
 * obj equals that default under TypeUtils.valueEquals, not whether obj is of the type.
 */
package com.belvovio.signature.internal.c.a.i.internal.sync;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.LockedMap;

public final class TypeDefaults {

    static final LockedMap<Class, Object> cache = new LockedMap<Class, Object>();

    public static <T> T getOrCreate(Class type) {
        if (cache.containsKey(type)) {
            return (T) cache.lookup(type);
        }

        Object result = createInstance(com.belvovio.signature.internal.core.base.runtime.internal.hashing.TypeHelper.getType(type));
        cache.store(type, result);
        return (T) result;
    }


    public static <T> boolean isInstanceOf(Class<T> type, T obj) {
        return TypeUtils.valueEquals(obj, TypeDefaults.getOrCreate(type));
    }

    public static boolean isInstanceOf(Object obj, Class type) {
        return TypeUtils.valueEquals(obj, TypeDefaults.getOrCreate(type));
    }

    /**
     * True if any nested type of type has the same underlying class as interfaceType; type itself
     * is not compared.
     */
    public static boolean implementsType(AbstractType type, AbstractType interfaceType) {
        for (AbstractType t : type.getNestedTypes()) {
            if (t.getUnderlyingClass() == interfaceType.getUnderlyingClass()) {
                return true;
            }
        }

        return false;
    }

    private static Object createInstance(AbstractType type) {
        if (type.isValueTypeLike()) {
            return com.belvovio.signature.internal.core.base.runtime.internal.hashing.TypeHelper.createDefault(type.getUnderlyingClass());
        }

        return null;
    }

    private TypeDefaults() {
    }
}
