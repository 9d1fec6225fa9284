/*
 * Base for invocable members. Subclasses provide parameters, generic signature types, a modifier
 * word and invokeInternal. This class tests single bits of that word: 0x10 for final, 0x40 for
 * varargs, 0x400 for abstract and 0x800 for strict. The plain invoke call passes no flags, binder
 * or culture.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.calendars.Culture;

import java.lang.reflect.Type;

abstract public class MethodBase extends MemberBase
{
    /**
     * Get the array of ParameterInfo objects for this method; subclasses may cache it.
     *
     * @return array of ParameterInfo objects.
     */
    ParameterInfo[] getCachedParameters()
    {
        // ConstructorMember overrides this with a lazily built array that it keeps.
        return getParameters();
    }

    public abstract ParameterInfo[] getParameters();

    abstract Type[] getGenericParameterTypes();

    abstract Type getGenericReturnType();

    public Object invoke(final Object target, final Object[] args)
    {
        // Uses invokeAttr 0 and a null binder and culture.
        return invokeInternal(target, 0, null, args, null);
    }

    abstract public Object invokeInternal(Object target, int invokeAttr, MemberBinder binder, Object[] parameters, Culture culture);

    protected MethodBase()
    {
    }

    abstract public int getModifiers();

    public int getCallKind()
    {
        return 1;
    }

    public boolean isFinal()
    {
        return ((getModifiers() & 0x10) != 0);
    }

    public boolean isVarArgs()
    {
        return ((getModifiers() & 0x40) != 0);
    }

    public boolean isAbstract()
    {
        return ((getModifiers() & 0x400) != 0);
    }

    public boolean isStrict()
    {
        return ((getModifiers() & 0x800) != 0);
    }

    public boolean isSynthetic()
    {
        return false;
    }

    public boolean isDefault()
    {
        return false;
    }
}
