package com.belvovio.signature.internal.c.a.a.g.util;

import com.belvovio.signature.internal.allocation.LockedMap;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Can register instances and perform static operation on them
 */
public final class TypeRegistry {
	/**
	 * Shared across threads; it caches one instance per class, and null is a valid cached value.
	 */
	final static LockedMap<Class, Object> instances = new LockedMap<Class, Object>();

	/**
	 * Get registered instance of type
	 *
	 * @param type
	 * @param <T>
	 *            instance of type
	 * @return Instance of type
	 */
	public static <T> T getInstance(final Class type) {
		// Uses containsKey so that a cached null for a reference type counts as registered and is
		// not rebuilt.
		if (instances.containsKey(type)) {
			return (T) instances.getValue(type);
		}

		Object instance = createInstance(TypeUtils.toRuntimeType(type));
		instances.put(type, instance);
		return (T) instance;
	}

	public static boolean isInstance(final Object obj, final Class type) {
		return ObjectUtil.isInstance(obj, getInstance(type));
	}

	/**
	 * Only nested types are checked, and they are compared by runtime class identity.
	 */
	public static boolean hasMatchingMember(final RuntimeType type, final RuntimeType matchType) {
		RuntimeType[] types = type.getNestedTypes();

		for (RuntimeType declaredType : types) {
			if (declaredType.getRuntimeClass() == matchType.getRuntimeClass()) {
				return true;
			}
		}
		return false;
	}

	// Only value types get a default instance; others map to null
	private static Object createInstance(final RuntimeType type) {
		if (type.isValueType()) {
			return TypeUtils.newInstance(type.getRuntimeClass());
		} else {
			return null;
		}
	}
}
