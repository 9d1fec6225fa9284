package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.codec.core.base.internal.runtime.RuntimeTypeMarker;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one ManagedType per Class so repeated lookups return the same instance.
 */
@RuntimeTypeMarker
public final class RuntimeTypeCache
{
    private static final Map<Class<?>, ManagedType> cache = new HashMap<Class<?>, ManagedType>();

    private RuntimeTypeCache()
    {
    }

    /**
     * Retrieves instance of ReflectionType from cache or creates a new instance and stores in a cache.
     *
     * @param aClass
     * Class
     * @return cached type instance
     */
    public static ManagedType getRuntimeType(final Class<?> aClass)
    {
        if (aClass == null)
        {
            throw new ArgumentNullException("aClass", "Class should be not null");
        }
        // Lookup and insert happen under one lock, so concurrent callers for the same class never
        // create two instances. Entries are never removed.
        synchronized (cache)
        {
            ManagedType runtimeType = cache.get(aClass);
            if (runtimeType == null)
            {
                runtimeType = new ReflectionType(aClass);
                cache.put(aClass, runtimeType);
            }
            return runtimeType;
        }
    }
}
