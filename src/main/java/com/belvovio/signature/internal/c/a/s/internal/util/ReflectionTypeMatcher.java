/*
 * Decides whether argument values or types fit a constructor's or method's parameter list,
 * position by position, after an exact count check. matchesConstructor uses the broad
 * isConvertible test, which covers reference assignment, boxing, unboxing, primitive widening, and
 * arrays against SystemArray. matchesSignature and matchesMethodArgs use isAssignable instead,
 * which only delegates to ObjectUtils.safeEquals and does no subtype check. The boxing maps and
 * conversionTable are filled in static initialisers and only read afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.util;

import com.belvovio.signature.internal.c.a.s.internal.reflect.MethodBaseInfo;
import com.belvovio.signature.internal.c.a.s.internal.reflect.ParameterInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ReflectionTypeMatcher {
	/**
	 * Indexed [from][to] by primitiveCode (char 0, byte 1, short 2, int 3, long 4, double 5, float
	 * 6), and true means the widening is allowed. For example, int to long reads [3][4] = true,
	 * while long to int reads [4][3] = false.
	 */
	private static boolean[][] conversionTable = { { true, false, false, true, true, true, true },
			{ false, true, true, true, true, true, true }, { false, false, true, true, true, true, true },
			{ false, false, false, true, true, true, true }, { false, false, false, false, true, true, true },
			{ false, false, false, false, false, true, false }, { false, false, false, false, false, true, true } };

	public static boolean matchesConstructor(Constructor constructor, Object... args) {
		Class<?>[] parameterTypes = constructor.getParameterTypes();
		if (args.length != parameterTypes.length) {
			return false;
		}
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null) {
				// null fits any non-primitive parameter; keep checking the rest
				if (parameterTypes[i].isPrimitive()) {
					return false;
				}
				continue;
			}
			if (!isConvertible(args[i].getClass(), parameterTypes[i])) {
				return false;
			}
		}
		return true;
	}

	public static boolean matchesSignature(MethodBaseInfo methodInfo, TypeInfo2... types) {
		ParameterInfo[] parameters = methodInfo.getParameters();
		if (types.length != parameters.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (!isAssignable(types[i].getSystemType(), parameters[i].getDeclaringType().getSystemType())) {
				return false;
			}
		}
		return true;
	}

	public static boolean matchesMethodArgs(Method method, Class<?>... classes) {
		Class<?>[] parameterTypes = method.getParameterTypes();
		if (classes.length != parameterTypes.length) {
			return false;
		}
		for (int i = 0; i < classes.length; i++) {
			if (!isAssignable(classes[i], parameterTypes[i])) {
				return false;
			}
		}
		return true;
	}

	private static final HashMap<Class, Class> boxedTypes;
	private static final HashMap<Class, Class> unboxedTypes;
	static {
		boxedTypes = new HashMap<Class, Class>();
		unboxedTypes = new HashMap<Class, Class>();
		boxedTypes.put(byte.class, Byte.class);
		boxedTypes.put(short.class, Short.class);
		boxedTypes.put(int.class, Integer.class);
		boxedTypes.put(long.class, Long.class);
		boxedTypes.put(float.class, Float.class);
		boxedTypes.put(double.class, Double.class);
		boxedTypes.put(boolean.class, Boolean.class);
		boxedTypes.put(char.class, Character.class);
		boxedTypes.put(void.class, Void.class);
		// The unboxing map is the exact inverse of the boxing map, so both cover the same nine
		// pairs, void included.
		for (Map.Entry<Class, Class> entry : boxedTypes.entrySet()) {
			unboxedTypes.put(entry.getValue(), entry.getKey());
		}
	}

	public static boolean isConvertible(Class<?> from, Class<?> to) {
		// The tests run in order and any success returns true. An Integer fits an Object parameter
		// by plain assignment, an int fits Object after boxing, an Integer fits int through
		// isPrimitiveAssignable, and an Integer fits long only through isTypeCompatible's
		// widening.
		return to.isAssignableFrom(from) || (from.isPrimitive() && to.isAssignableFrom(getBoxedType(from)))
				|| (to.isPrimitive() && isPrimitiveAssignable(from, to))
				|| (to.isArray() && SystemArray.class.isAssignableFrom(from))
				|| (from.isArray() && SystemArray.class.isAssignableFrom(to)) || isTypeCompatible(from, to);
	}

	private static byte primitiveCode(Class<?> t) {
		if (t.equals(char.class)) {
			return 0;
		}
		if (t.equals(byte.class)) {
			return 1;
		}
		if (t.equals(short.class)) {
			return 2;
		}
		if (t.equals(int.class)) {
			return 3;
		}
		if (t.equals(long.class)) {
			return 4;
		}
		if (t.equals(double.class)) {
			return 5;
		}
		if (t.equals(float.class)) {
			return 6;
		}
		return -1;
	}

	public static boolean isTypeCompatible(Class<?> from, Class<?> to) {
		// For a reference target only the same class counts. Wrappers are unboxed first, and
		// anything without a primitive code (boolean, void, other classes) yields false; for
		// example, Short to int reads [2][3] = true.
		if (!to.isPrimitive()) {
			return to.equals(from);
		}
		if (!from.isPrimitive()) {
			from = getUnboxedType(from);
		}
		if (from == null) {
			return false;
		}
		byte to_i = primitiveCode(to);
		byte from_i = primitiveCode(from);
		if (to_i == -1 || from_i == -1) {
			return false;
		}
		return conversionTable[from_i][to_i];
	}

	public static boolean isAssignable(Class<?> from, Class<?> to) {
		return ObjectUtils.safeEquals(from, to);
	}

	public static Class getBoxedType(Class<?> cls) {
		return boxedTypes.get(cls);
	}

	public static Class getUnboxedType(Class<?> cls) {
		return unboxedTypes.get(cls);
	}

	public static boolean isPrimitiveAssignable(Class<?> from, Class<?> to) {
		// True only when from is exactly the wrapper of to, as with (Integer.class, int.class);
		// another wrapper such as Short for int is left to isTypeCompatible.
		return ObjectUtils.safeEquals(from, getBoxedType(to));
	}
}
