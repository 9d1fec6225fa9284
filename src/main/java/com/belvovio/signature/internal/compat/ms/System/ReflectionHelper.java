/*
 * Creates instances from a TypeInfo2, either through the constructor matching the arguments'
 * runtime classes or through the no-argument constructor.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.internal.reflect.ConstructorInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ReflectionHelper
{
    public static Object invoke(TypeInfo2 type, Object... args)
    {
        TypeInfo2[] argTypes = new TypeInfo2[args.length];
        for(int i = 0; i < argTypes.length;i++)
        {
            // Every argument must be non-null, since its getClass result selects the constructor.
            argTypes[i] = TypeHelper.getType(args[i].getClass());
        }
        return type.getConstructor(argTypes).invokeConstructor(args);
    }

    public static Object newInstance(TypeInfo2 type)
    {
        ConstructorInfo2 ctor = type.getConstructor(new TypeInfo2[0]);
        // Allows a non-public no-argument constructor to be called.
        ctor.getConstructor().setAccessible(true);
        return ctor.invokeConstructor(new Object[0]);
    }
}
