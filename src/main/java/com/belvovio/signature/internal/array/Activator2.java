/*
 * Creates objects of an AbstractType through its ConstructorMember lookups. createInstance returns
 * a boxed default for primitive classes and otherwise calls the parameterless constructor. invoke
 * and invokeWithTypes pick a constructor by argument types through getConstructor. The private
 * variants call setAccessible(true) on the underlying Java constructor before invoking it.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.MethodAccessException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ConstructorMember;
import com.belvovio.signature.internal.c.a.i.internal.reflection.FlagArray;

public class Activator2 {
    public static Object createInstance(AbstractType type, boolean nonPublic) {
        // create instance of default constructor
        Class underlyingClass = type.getUnderlyingClass();
        // Primitive classes have no constructor to call, so a boxed zero or false is returned
        // instead.
        if (underlyingClass.isPrimitive()) {
            return defaultValueOf(underlyingClass);
        }

        // The flag value is 4|48 = 52 when nonPublic is true and 4|16 = 20 otherwise; the empty
        // type array selects the constructor with no parameters.
        ConstructorMember constructor = type.getDeclaredConstructor(4 | (nonPublic ? 48 : 16), null, AbstractType.emptyTypes, new FlagArray[0]);
        if (constructor == null) {
            throw new MethodAccessException("Cannot access to constructor or parameterless constructor missing\n");
        }

        return constructor.invoke(new Object[0]);
    }

    private static Object defaultValueOf(Class type) {
        if (!type.isPrimitive()) {
            throw new ArgumentException(type.getName() + " is not a primitive class!");
        }

        if (type == Boolean.class) {
            return false;
        }
        if (type == Boolean.TYPE) {
            return false;
        }
        if (type == Double.TYPE) {
            return (double) 0;
        }
        if (type == Float.TYPE) {
            return (float) 0;
        }
        if (type == Integer.TYPE) {
            return (int) 0;
        }
        if (type == Short.TYPE) {
            return (short) 0;
        }
        if (type == Byte.TYPE) {
            return (byte) 0;
        }
        if (type == Long.TYPE) {
            return (long) 0;
        }
        if (type == Character.TYPE) {
            return (char) 0;
        }

        // Reached for Void.TYPE, which isPrimitive accepts but no branch above matches.
        return null;
    }

    public static Object invoke(AbstractType type, Object... args) {
        AbstractType[] argsTypes = new AbstractType[args.length];

        for (int i = 0; i < argsTypes.length; i++) {
            // A null argument has no runtime class, so it is typed as Object; for example
            // invoke(type, "a", null) looks up a constructor taking (String, Object).
            argsTypes[i] = (args[i] != null) ? TypeHelper.getType(args[i].getClass()) : TypeHelper.getType(Object.class);
        }

        return type.getConstructor(argsTypes).invoke(args);
    }

    public static Object invokeWithTypes(AbstractType type, Object[] args, AbstractType[] argsTypes) {
        // The types are taken as given rather than derived from the arguments, so a null argument
        // need not be matched as Object.
        return type.getConstructor(argsTypes).invoke(args);
    }

    public static Object createPrivateInstance(AbstractType type) {
        // Uses the same flag value, 52, that createInstance uses with nonPublic true.
        ConstructorMember constructor = type.getDeclaredConstructor(52, null, new AbstractType[0], null);

        // Making the Java constructor accessible lets invoke call it even when it is not public.
        constructor.getJavaConstructor().setAccessible(true);
        return constructor.invoke(new Object[0]);
    }

    public static Object invokePrivate(AbstractType type, Object... args) {
        AbstractType[] argsTypes = new AbstractType[args.length];

        for (int i = 0; i < argsTypes.length; i++) {
            // Argument types come from TypeUtils.getType rather than from getClass as in invoke.
            argsTypes[i] = TypeUtils.getType(args[i]);
        }
        ConstructorMember constructor = type.getDeclaredConstructor(52, null, argsTypes, null);

        constructor.getJavaConstructor().setAccessible(true);
        return constructor.invoke(args);
    }
}
