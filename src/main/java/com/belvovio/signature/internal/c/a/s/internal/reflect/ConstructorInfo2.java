package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.port.system.ms.System.TypeInfo2;

import java.lang.reflect.Constructor;

/// <summary>
///     Wrapper around a Java constructor.
/// </summary>
public abstract class ConstructorInfo2 extends MemberBase {

    /**
     * The names used for instance and static constructors.
     */
    public static String constructorName = ".ctor";

    public static String staticConstructorName = ".cctor";

    protected ConstructorInfo2() {
    }

    /// <summary>
    ///     Returns the underlying Java constructor.
    /// </summary>
    public abstract Constructor getConstructor();

    @Override
    public int getParameterCount() {
        // Returns 1 for every constructor unless a subclass overrides it.
        return 1;
    }


    @Override
    public TypeInfo2 getReflectedType() {
        // Always throws; there is no reflected type for constructors here.
        throw new NotImplementedException();
    }

    /// <summary>
    ///     Invokes the constructor with default flags, binder and culture.
    /// </summary>
    public Object invokeConstructor(Object[] parameters) {

        // Passes zero flags and a null binder and culture to invokeStatic.
        return this.invokeStatic(0, null, parameters, null);
    }


    /// <summary>
    ///     Invokes the constructor with the given flags, binder, arguments and culture.
    /// </summary>
    public abstract Object invokeStatic(int invokeAttr, ConstructorBinder binder, Object[] parameters,
                                        CultureInfo2 culture);
}
