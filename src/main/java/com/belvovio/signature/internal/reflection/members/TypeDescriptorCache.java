/*
 * Keeps one ClassType per Java class in a static map, so repeated requests for the same Class
 * return the same descriptor. Lookups and inserts happen under the map's lock, and entries are
 * never removed.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentNullException2;

import java.util.HashMap;
import java.util.Map;

/**
 * Type cache that are used to construct RuntimeType for the previously used classes.
 */
public final class TypeDescriptorCache
{
    private static final Map<Class<?>, RuntimeType> cache = new HashMap<Class<?>, RuntimeType>();

    static public RuntimeType getTypeDescriptor(Class<?> type)
    {
        if (type == null)
        {
            throw new ArgumentNullException2("aClass", "Class should be not null");
        }

        // The whole check-then-create step runs under the lock, so two threads asking for the same
        // class cannot both create and store a descriptor.
        synchronized (cache)
        {
            RuntimeType curType = cache.get(type);
            if (curType == null)
            {
                curType = new ClassType(type);
                cache.put(type, curType);
            }

            return curType;
        }
    }
}
