/*
 * Base for members backed by a java.lang.reflect.Method. It reports kind 8 and no owner type, and
 * it is neither default nor synthetic. The overridden-member lookups are not available and throw
 * NotSupportedException3.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.NotSupportedException3;

import java.lang.reflect.Method;

abstract public class MethodMember extends MethodBase
{
    protected MethodMember()
    {
    }

    abstract public Method getMethod();

    public RuntimeType getOwnerType()
    {
        return null;
    }

    @Override
    public int getKind()
    {
        return 8;
    }

    @Override
    public boolean isDefault()
    {
        return false;
    }

    @Override
    public boolean isSynthetic()
    {
        return false;
    }

    public MethodMember getOverridden() { throw new NotSupportedException3(); }

    public ParameterInfo getOverriddenParameter()
    {
        throw new NotSupportedException3();
    }
}
