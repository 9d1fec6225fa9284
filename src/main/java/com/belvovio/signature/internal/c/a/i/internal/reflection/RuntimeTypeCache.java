package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.annotations.InternalMarker;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the runtime type objects created for Java classes.
 */
@InternalMarker
public final class RuntimeTypeCache {
	/**
	 * Keyed by the Class itself, not its hash code. The map is shared by all threads, so
	 * every access goes through its lock.
	 */
	private static final Map<Class<?>, AbstractType> typeCache = new HashMap<>();

	private RuntimeTypeCache() {
	}

	public static AbstractType getRuntimeType(Class<?> aClass) {

		if (aClass == null) {
			// A null class fails here, before the cache is touched.
			throw new ArgumentNullException("aClass", "Class should be not null");
		}

		// Lookup and insert happen under one lock, so two threads never create separate
		// AttributeType objects for the same key.
		synchronized (typeCache) {
			AbstractType cachedType = typeCache.get(aClass);
			if (cachedType == null) {
				cachedType = new AttributeType(aClass);
				typeCache.put(aClass, cachedType);
			}
			return cachedType;
		}
	}
}
