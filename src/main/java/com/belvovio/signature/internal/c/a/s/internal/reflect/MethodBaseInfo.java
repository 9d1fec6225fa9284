/*
 * Abstract base for method members. Subclasses supply the underlying java.lang.reflect.Method and
 * the generic method. This class answers not-a-constructor and not-generic, returns no declaring
 * type info, and throws NotSupportedException for the reflected type and the parameter info.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

import java.lang.reflect.Method;

public abstract class MethodBaseInfo extends MemberBase
{
    protected MethodBaseInfo()
    {
    }

    public abstract Method getMethod();

    @Override
    public int getFlags()
    {
        return 8;
    }

    public ClassType getDeclaringTypeInfo()
    {
        return null;
    }

    public MethodBaseInfo getReflectedType()
    {
        throw new NotSupportedException();
    }

    public abstract MethodBaseInfo getGenericMethod();

    @Override
    public boolean isConstructor()
    {
        return false;
    }

    @Override
    public boolean isGenericMethod()
    {
        return false;
    }

    public ParameterInfo getParameterInfo()
    {
        throw new NotSupportedException();
    }
}
