/*
 * Hands out one RuntimeType per Java class, creating it on the first request and returning the
 * same object afterwards. getTypeInfo is the only entry point and is synchronized. The check in
 * tryGetCached and the insert in addToCache therefore happen under one lock, and two threads
 * cannot create different wrappers for the same class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;

import java.util.LinkedHashMap;

public final class TypeInfoCache
{
	/**
	 * Plain LinkedHashMap, accessed only while holding the class lock in getTypeInfo. Entries are never removed.
	 */
	private static final LinkedHashMap<Class, ReflectedType> cache = new LinkedHashMap<Class, ReflectedType>();

	private TypeInfoCache()
	{
	}

	private static boolean tryGetCached(Class aClass, Holder<ReflectedType> value)
	{
		// containsKey, not a null test, decides whether the class is cached.
		if (!cache.containsKey(aClass))
		{
			return false;
		}

		value.value = cache.get(aClass);
		return true;
	}

	private static void addToCache(Class aClass, ReflectedType info)
	{
		if (cache.containsKey(aClass))
		{
			return;
		}
		cache.put(aClass, info);
	}

	public static synchronized ReflectedType getTypeInfo(Class<?> aClass)
	{
		if (aClass == null)
		{
			throw new ArgumentNullException("aClass", "Class should be not null");
		}
		Holder<ReflectedType> value = new Holder<ReflectedType>(null);
		final boolean tryGetCached = tryGetCached(aClass, value);
		ReflectedType info = value.value;
		if (!tryGetCached)
		{
			// not cached yet: wrap the class and remember it
			info = new RuntimeType(aClass);
			addToCache(aClass, info);
		}
		return info;
	}
}
