/*
 * Builds instances of a RuntimeType by finding one of its constructors and invoking it.
 * createInstance returns a zero value for primitive classes, searches with no parameter types, and
 * throws MissingMemberException when nothing is found. invokeWithArgs derives the parameter types
 * from the runtime classes of the arguments. newInstanceAccessible makes the found constructor
 * accessible before calling it. Every path except the primitive one ends in
 * ConstructorInvoker.invoke.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.MissingMemberException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.reflection.members.ConstructorInvoker;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.reflection.ParameterModifier;

/**
 * Contains methods to create instances of types.
 *
 */
public class Activator2 {

    // Создание инстанса по типу
    public static Object createInstance(RuntimeType type, boolean publicOnly) {
        Class<?> clazz = type.getRuntimeClass();
        // Primitive classes have no constructor to look up, so their default value is returned
        // instead: int.class yields 0 and boolean.class yields false.
        if (clazz.isPrimitive()) {
            return defaultValueOf(clazz);
        }
        // The flag value is 4 combined with 48 when publicOnly is set and with 16 otherwise, so
        // the two cases differ only in that added part; the parameter types are
        // RuntimeType.emptyTypes.
        ConstructorInvoker constructor = type.findConstructor(4 | (publicOnly ? 48 : 16), null, RuntimeType.emptyTypes, new ParameterModifier[0]);
        if (constructor == null) {
            throw new MissingMemberException("Cannot access to constructor or parameterless constructor missing\n");
        }
        return constructor.invoke(new Object[0]);
    }

    /**
     * Returns the boxed zero value of each listed primitive class and null for a primitive not
     * listed, such as void.class; non-primitive classes throw ArgumentException2.
     */
    private static Object defaultValueOf(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            throw new ArgumentException2(clazz.getName() + " is not a primitive class!");
        }
        if (clazz == Boolean.class) {
            return false;
        } else if (clazz == Boolean.TYPE) {
            return false;
        } else if (clazz == Double.TYPE) {
            return 0.0;
        } else if (clazz == Float.TYPE) {
            return 0.0F;
        } else if (clazz == Integer.TYPE) {
            return 0;
        } else if (clazz == Short.TYPE) {
            return (short) 0;
        } else if (clazz == Byte.TYPE) {
            return (byte) 0;
        } else if (clazz == Long.TYPE) {
            return 0L;
        } else if (clazz == Character.TYPE) {
            return (char) 0;
        }
        return null;
    }

    // Создание инстанса по типу с аргументами
    public static Object invokeWithArgs(RuntimeType type, Object... args) {
        // There is one type per argument, taken from its runtime class, and a null argument counts
        // as Object, so ("a", null) searches with String, Object.
        RuntimeType[] parameterInfo = new RuntimeType[args.length];
        for (int i = 0; i < parameterInfo.length; i++) {
            if (args[i] != null) {
                parameterInfo[i] = TypeUtils.runtimeTypeOf(args[i].getClass());
            } else {
                parameterInfo[i] = TypeUtils.runtimeTypeOf(Object.class);
            }
        }
        ConstructorInvoker invoker = type.findConstructor(parameterInfo);
        return invoker.invoke(args);
    }

    // Создание инстанса по типу, невзирая на доступность конструктора
    public static Object newInstanceAccessible(RuntimeType type) {
        // The search uses flag value 52 and no parameter types; setAccessible(true) runs before
        // invoke so Java access checks do not stop the call.
        ConstructorInvoker constructor = type.findConstructor(52, null, new RuntimeType[]{}, null);
        constructor.getConstructor().setAccessible(true);
        return constructor.invoke(new Object[0]);
    }
}
