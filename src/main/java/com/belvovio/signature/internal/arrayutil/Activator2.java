package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.compat.dotnet.system.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.system.internal.exceptions.MethodAccessException;
import com.belvovio.signature.internal.compat.dotnet.system.internal.reflection.ParameterModifier;
import com.belvovio.signature.internal.reflection.RuntimeConstructor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * {@code public class Activator2}
 * <p/>
 * The {@code Activator2} class contains methods to create objects of a type locally.
 * <table cellspacing="0px" cellpadding="0px" border="1">
 * <tr><td>Name</td><td>Description</td></tr>
 * <tr><td>{@code createInstance(ManagedType, boolean)}</td>
 * <td>Creates an instance of a specified type using its parameterless constructor.</td>
 * </tr>
 * <tr><td>{@code createDefault(ManagedType)}</td>
 * <td>Creates an instance of a specified type using the default constructor.</td>
 * </tr>
 * <tr><td>{@code invoke(ManagedType, Object...)}</td>
 * <td>Creates an instance of a specified type using the constructor that matches the types of the specified arguments.</td>
 * </tr>
 * <tr><td>{@code invokeWithTypes(ManagedType, Object[], ManagedType[])}</td>
 * <td>Creates an instance of a specified type using the constructor that matches the given parameter types.</td>
 * </tr>
 * <tr><td>{@code invokeNonPublic(ManagedType, Object...)}</td>
 * <td>Creates an instance of the specified type using a possibly non-public constructor that matches the specified arguments.</td>
 * </tr>
 * </table>
 *
 */
public class Activator2
{
    /**
     * {@code public static Object createInstance(ManagedType type, boolean nonPublic)}
     * <p/>
     * Creates an instance of a specified type using its parameterless constructor.
     * For primitive types the default value is returned.
     *
     * @param type      the type of the object to create.
     * @param nonPublic whether non-public constructors are searched too.
     *
     * @return a reference to the created object.
     * @throws MethodAccessException if no accessible parameterless constructor is found.
     *
     */
    public static Object createInstance(ManagedType type, boolean nonPublic)
    {
        Class clazz = type.getRuntimeClass();
        if (clazz.isPrimitive())
        {
            // Constructing an object of primitive wrapper classes
            // wont work with any of the pathways below.  Provide this
            // special handling instead.
            return defaultValueOf(clazz);
        }

        // lookup flags for the constructor search
        int specific = 4 | (nonPublic ? 48 : 16);

        RuntimeConstructor method = type.getConstructor(specific,
                null,
                ManagedType.EMPTY_TYPES,
                new ParameterModifier[0]);
        if (method == null)
        {
            throw new MethodAccessException(
                    "Cannot access to constructor or parameterless constructor missing\n");
        }
        return method.invoke(new Object[0]);

    }

    /**
     * join place for primitive constructors operations.
     *
     * @param type primitive class
     *
     * @return value in Object corresponding to specified type.
     * @throws ArgumentException if the type is not a primitive class
     */
    private static Object defaultValueOf(Class type)
    {
        if (!type.isPrimitive())
        {
            throw new ArgumentException(type.getName() + " is not a primitive class!");
        }

        Object reVal = null;
        if (type == Boolean.class)
        {
            reVal = Boolean.FALSE;
        }
        else if (type == boolean.class)
        {
            reVal = Boolean.FALSE;
        }
        else if (type == double.class)
        {
            reVal = 0.0;
        }
        else if (type == float.class)
        {
            reVal = (float) 0.0;
        }
        else if (type == int.class)
        {
            reVal = 0;
        }
        else if (type == short.class)
        {
            reVal = (short) 0;
        }
        else if (type == byte.class)
        {
            reVal = (byte) 0;
        }
        else if (type == long.class)
        {
            reVal = 0l;
        }
        else if (type == char.class)
        {
            reVal = '\u0000';
        }
        return reVal;
    }

    /**
     * {@code public static Object createDefault(ManagedType type)}
     * <p/>
     * Creates an instance of a specified type using its parameterless constructor,
     * which is made accessible first.
     *
     * @param type the type of the object to create.
     *
     * @return a reference to the created object.
     *
     */
    public static Object createDefault(ManagedType type)
    {
        RuntimeConstructor constructor = type.getConstructor(
                52,
                null,
                new ManagedType[0],
                null);
        constructor.getConstructor().setAccessible(true);
        return constructor.invoke(new Object[0]);

    }

    /**
     * {@code public static Object invoke(ManagedType type, Object... args)}
     * <p/>
     * Creates an instance of a specified type using the constructor
     * that matches the types of the specified arguments; a {@code null} argument
     * is matched as {@code Object}.
     * <p/>
     * Note that there is a corresponding {@code invokeWithTypes} invoker method that can be used to resolve ambiguous situations.
     * <p/>
     *
     * @param type the type of the object to create.
     * @param args the constructor arguments.
     *
     * @return a reference to the created object.
     *
     */
    public static Object invoke(ManagedType type, Object... args)
    {
        Object[] array = args;

        ManagedType[] types = new ManagedType[array.length];

        for (int i = 0; i < types.length; i++)
        {

            if (array[i] != null)
            {
                types[i] = TypeHelper.fromClass(array[i].getClass());
            }
            else
            {
                types[i] = TypeHelper.fromClass(java.lang.Object.class);
            }
        }

        return type.getConstructor(types).invoke(args);

    }

    /**
     * {@code public static Object invokeWithTypes(ManagedType type, Object[] args, ManagedType[] argsTypes)}
     * <p/>
     * Creates an instance of a specified type using the constructor
     * that matches the given type of each parameter.
     *
     * @param type      type of the object to create.
     * @param args      the constructor arguments.
     * @param argsTypes the parameter types of the constructor to use.
     *
     * @return a reference to the created object.
     *
     */
    public static Object invokeWithTypes(ManagedType type, Object[] args,
            ManagedType[] argsTypes)
    {
        return type.getConstructor(argsTypes).invoke(args);
    }

    /**
     * {@code public static Object invokeNonPublic(ManagedType type, Object... args)}
     * <p/>
     * Creates an instance of a specified type using the constructor, public or not,
     * that matches the specified arguments.
     *
     * @param type the type of the object to create.
     * @param args the constructor arguments.
     *
     * @return a reference to the created object.
     *
     */
    public static Object invokeNonPublic(ManagedType type, Object... args)
    {
        ManagedType[] types = new ManagedType[args.length];

        for (int i = 0; i < types.length; i++)
        {
            types[i] = ObjectTypes.typeOf(args[i]);
        }

        int flags = 52;

        RuntimeConstructor constructor = type.getConstructor(flags,
                null,
                types,
                null);
        constructor.getConstructor().setAccessible(true);

        return constructor.invoke(args);
    }

}
